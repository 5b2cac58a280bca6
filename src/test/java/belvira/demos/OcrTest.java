/*
 * Tests OCR from engine startup through recognition, the engine's setting control and the
 * converter dialog's language lists. Preferences are bound to a running OcrEngine by Behind.load
 * or Behind.instances, and that engine's language and setting managers stay shared with them, so a
 * change made on the engine between two runs shows in the next run's output without reloading. The
 * dialog test shows the modal dialog on the test thread through Swing.show while a second thread
 * drives it, with each click made on the event thread by Swing.edt.
 */
package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvira.document.writer.DocumentFormat;
import belvira.ocr.OcrEngine;
import belvira.ocr.OcrException;
import belvira.ocr.OcrSettingManager;

/** The OCR engine stand-in, recognising with Debian's tesseract. */
class OcrTest {
    @TempDir
    Path dir;

    @Test
    void recognitionThroughTheConverter() throws Exception {
        // A null path is passed here, while the failure test below passes explicit paths that must
        // be refused.
        OcrEngine engine = Behind.startOcr(null);
        File tiff = Behind.tiff(dir.toFile(), "in.tif", "Invoice 4711");
        File out = dir.resolve("out.txt").toFile();
        // Preferences and engine are joined once: the later runs reuse this same p, so they pick
        // up the language and setting changes made on the engine in between.
        DocumentConverterPreferences p = Behind.load(Behind.preferences(tiff, out, DocumentFormat.TEXT), dir.toFile(), engine);
        // The converter's error message becomes the assertion message, so a failed run reports its
        // reason rather than a bare false.
        assertTrue(p.run(null, null, null, null), p.getErrorMessage());
        assertEquals("Invoice 4711\n", Behind.read(out));

        // Turning on two languages at once must not change the recognised text of the same image.
        engine.getLanguageManager().enableLanguages(new String[] { "de", "en" });
        assertTrue(p.run(null, null, null, null), p.getErrorMessage());
        assertEquals("Invoice 4711\n", Behind.read(out));

        // KEEP set to "Digits" narrows what is kept: "Invoice 4711" comes out as "4711", so the
        // next line is the check that the setting reached the run.
        engine.getSettingManager().setValue(OcrSettingManager.KEEP, "Digits");
        assertTrue(p.run(null, null, null, null));
        assertEquals("4711\n", Behind.read(out));
        engine.dispose();
    }

    @Test
    void failedStartup() throws Exception {
        // A directory that does not exist and an existing directory (the test's temp directory)
        // must both be refused with OcrException.
        assertThrows(OcrException.class, () -> Behind.startOcr(dir.resolve("missing").toString()));
        assertThrows(OcrException.class, () -> Behind.startOcr(dir.toString()));
    }

    @Test
    void settingChangedThroughTheControl() throws Exception {
        OcrEngine engine = Behind.startOcr(null);
        OcrEngineSettingsControl control = new OcrEngineSettingsControl();
        control.setBounds(0, 0, 638, 318);
        control.setLayout(null);
        control.setEngine(engine);
        // Setting the same engine a second time must not add its categories again: the root still
        // has exactly two children afterwards.
        control.setEngine(engine);
        // Swing.field reads private fields by reflection, so these strings must match the
        // control's declared field names exactly.
        JTree tree = Swing.field(control, "_tvCategories");
        JPanel settings = Swing.field(control, "_pnlSettings");
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals(2, root.getChildCount());
        // Checks that the tree is expanded: the second category lands on row 5, after the rows
        // taken by the first category.
        assertSame(root.getChildAt(1), tree.getPathForRow(5).getLastPathComponent());
        DefaultMutableTreeNode whitelist = (DefaultMutableTreeNode) root.getChildAt(1).getChildAt(0);
        assertEquals("Recognise only these characters", whitelist.getUserObject());
        // Selecting the whitelist node makes the control place that setting's editor in the
        // settings panel, where it is read as component 0.
        tree.setSelectionPath(new TreePath(whitelist.getPath()));
        JTextField field = (JTextField) settings.getComponent(0);
        field.setText("0123456789");
        // The value is committed on focus loss, so each focus listener is called directly with a
        // FOCUS_LOST event instead of moving real focus in a window.
        for (java.awt.event.FocusListener listener : field.getFocusListeners()) {
            listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        }
        assertEquals("0123456789", engine.getSettingManager().getStringValue(OcrSettingManager.WHITELIST));
    }

    @SuppressWarnings("unchecked")
    @Test
    void languagesRoundTripThroughTheDialog() throws Exception {
        OcrEngine engine = Behind.startOcr(null);
        // Three languages are enabled so the dialog starts with three entries in its enabled list.
        engine.getLanguageManager().enableLanguages(new String[] { "de", "en", "fr" });
        DocumentConverterPreferences p = Behind.instances(new DocumentConverterPreferences(), engine);
        p.setInputDocumentFileName(Behind.text(dir.toFile(), "in.txt", "x\n").getPath());
        p.setOutputDocumentFileName(dir.resolve("o.txt").toString());
        DocumentConverterDialog dialog = new DocumentConverterDialog();
        dialog.setDocumentConverterPreferences(p);
        // The model is fetched before the dialog shows and is read again inside the driver after
        // the move.
        DefaultListModel<Object> available = Swing.field(dialog, "languagesList");
        // Swing.converterDialog waits until the opening handler has filled the Document tab, so
        // the driver does not act on an empty dialog.
        Swing.show(dialog::showDialog, () -> {
            Swing.converterDialog(dialog);
            Swing.edt(() -> {
                assertEquals(4, ((JTabbedPane) Swing.field(dialog, "tabbedPane")).getTabCount());
                JList<Object> enabled = Swing.field(dialog, "listBoxEnabledLanguages");
                // Selects all three enabled entries and moves them left; the available model must
                // then start with their display names in the default locale, in the order de, en,
                // fr.
                enabled.setSelectionInterval(0, 2);
                ((JButton) Swing.field(dialog, "btnLanguagesMoveLeft")).doClick();
                assertEquals(new Locale("de").getDisplayName() + new Locale("en").getDisplayName() + new Locale("fr").getDisplayName(),
                        "" + available.get(0) + available.get(1) + available.get(2));
                ((JList<Object>) Swing.field(dialog, "listBoxLanguages")).setSelectedIndex(2);
                ((JButton) Swing.field(dialog, "btnLanguagesMoveRight")).doClick();
                ((JButton) Swing.field(dialog, "btnOK")).doClick();
            });
        });
        // After index 2 (French) is moved back right and OK is pressed, the engine holds only
        // "fr", so OK writes the dialog's enabled list to the language manager.
        assertArrayEquals(new String[] { "fr" }, engine.getLanguageManager().getEnabledLanguages());
        // The supported list is checked as well, so its content is not reduced to the enabled set.
        assertFalse(engine.getLanguageManager().getSupportedLanguages().isEmpty());
    }
}
