/*
 * Drives DocumentConverterDialog and a redaction options control through their Swing components,
 * which Swing.field reads from private fields by name. It checks what the dialog writes back into
 * DocumentConverterPreferences and ConvertRedactionOptions. Swing.show is given the dialog's
 * showDialog and an action that finds the dialog and works it through Swing.edt; clicking OK
 * inside that action comes before the results are read. The last test works on the redaction
 * control's text field directly, without a dialog.
 */
package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvira.RasterImageFormat;
import belvira.document.ConvertRedactionOptions;
import belvira.document.DocumentRedactionMode;
import belvira.document.converter.DocumentConverterAnnotationsMode;
import belvira.document.writer.DocumentFormat;

/** The converter dialog driven under Xvfb as a user drives it. */
class DocumentConverterDialogTest {
    @TempDir
    Path dir;

    /**
     * Preferences pass through Behind.instances with null before the dialog receives them.
     */
    private static DocumentConverterPreferences preferences() {
        return Behind.instances(new DocumentConverterPreferences(), null);
    }

    @Test
    void documentTabRoundTrip() throws Exception {
        File input = Behind.text(dir.toFile(), "in.txt", "one\ftwo\fthree\n");
        DocumentConverterDialog dialog = new DocumentConverterDialog();
        dialog.setDocumentConverterPreferences(preferences());
        DocumentConverterDocumentControl tab = Swing.field(dialog, "documentControl");
        JButton ok = Swing.field(dialog, "btnOK");
        Swing.show(dialog::showDialog, () -> {
            Swing.converterDialog(dialog);
            Swing.edt(() -> {
                JTabbedPane tabs = Swing.field(dialog, "tabbedPane");
                assertEquals("Document", tabs.getTitleAt(0));
                assertEquals(2, tabs.getTabCount());
                JComboBox<?> formats = Swing.field(Swing.field(tab, "documentFormatSelector"), "cmbBoxDocumentFormatFile");
                // The file format list holds 8 entries, and PDF is selected at first.
                assertEquals(8, formats.getItemCount());
                assertEquals("Adobe Portable Document Format (PDF)", formats.getSelectedItem().toString());

                JTextField inputName = Swing.field(tab, "txtInputDocumentFileName");
                inputName.setText(input.getPath());
                // postActionEvent fires the field's action listeners as pressing Enter would. That
                // loads the file, so the page count label then reads "Pages: 3".
                inputName.postActionEvent();
                assertEquals("Pages: 3", ((JLabel) Swing.field(tab, "lblPageCount")).getText());
                // OK stays disabled until an output name is set. A first page of 5 in a three-page
                // input disables it again, and 2 enables it.
                assertFalse(ok.isEnabled());
                ((JTextField) Swing.field(tab, "txtOutputDocumentFileName")).setText(dir.resolve("out.tif").toString());
                assertTrue(ok.isEnabled());
                ((JTextField) Swing.field(tab, "txtFirstPage")).setText("5");
                assertFalse(ok.isEnabled());
                ((JTextField) Swing.field(tab, "txtFirstPage")).setText("2");
                ((JRadioButton) Swing.field(tab, "rdbtnRasterFormat")).setSelected(true);
                JComboBox<DocumentConverterRasterFormat> raster = Swing.field(tab, "cmbBoxRasterFormat");
                // Picks the TIF entry with 1 bit per pixel; if more than one entry matched, the
                // last one would stay selected.
                for (int i = 0; i < raster.getItemCount(); i++) {
                    if (raster.getItemAt(i).getRasterImageFormat() == RasterImageFormat.TIF && raster.getItemAt(i).getBitsPerPixel() == 1) {
                        raster.setSelectedIndex(i);
                    }
                }
                ((JComboBox<?>) Swing.field(tab, "cmbBoxAnnotationsMode")).setSelectedItem(DocumentConverterAnnotationsMode.EXTERNAL);
                ((JTextField) Swing.field(tab, "txtOutputAnnotationsFileName")).setText("ann.xml");
                assertTrue(ok.isEnabled());
                ok.doClick();
            });
        });
        DocumentConverterPreferences p = dialog.getDocumentConverterPreferences();
        assertEquals(DocumentConverterDialog.DialogResults.OK, dialog.getDialogResult());
        assertEquals(input.getPath(), p.getInputDocumentFileName());
        assertEquals(3, p.getInputDocumentPageCount());
        assertEquals(2, p.getInputFirstPage());
        // The last page is never typed, yet it is expected as -1. The USER format comes from
        // selecting the raster radio button.
        assertEquals(-1, p.getInputLastPage());
        assertEquals(DocumentFormat.USER, p.getDocumentFormat());
        assertEquals(RasterImageFormat.TIF, p.getRasterImageFormat());
        assertEquals(1, p.getRasterImageBitsPerPixel());
        assertEquals(dir.resolve("out.tif").toString(), p.getOutputDocumentFileName());
        assertEquals(DocumentConverterAnnotationsMode.EXTERNAL, p.getOutputAnnotationsMode());
        assertEquals("ann.xml", p.getOutputAnnotationsFileName());
    }

    @Test
    void revertToDefaultsGivesConvertRedactionOptions() throws Exception {
        DocumentConverterDialog dialog = new DocumentConverterDialog();
        DocumentConverterPreferences p = preferences();
        p.setInputDocumentFileName(Behind.text(dir.toFile(), "in.txt", "x\n").getPath());
        p.setOutputDocumentFileName(dir.resolve("o.txt").toString());
        dialog.setDocumentConverterPreferences(p);
        ConvertRedactionOptions options = new ConvertRedactionOptions();
        options.setMode(DocumentRedactionMode.APPLY);
        dialog.setRedactionOptions(options);
        DocumentConverterOptionsControl control = Swing.field(dialog, "optionsControl");
        Swing.show(dialog::showDialog, () -> {
            Swing.converterDialog(dialog);
            Swing.edt(() -> {
                ((JButton) Swing.field(control, "btnDefault")).doClick();
                ((JButton) Swing.field(dialog, "btnOK")).doClick();
            });
        });
        ConvertRedactionOptions result = dialog.getRedactionOptions();
        assertInstanceOf(ConvertRedactionOptions.class, result);
        assertEquals(DocumentRedactionMode.NONE, result.getMode());
    }

    @Test
    void replaceCharacterStoredOnlyWhenTyped() throws Exception {
        DocumentRedactionOptionsControl control = new DocumentRedactionOptionsControl();
        ConvertRedactionOptions options = new ConvertRedactionOptions();
        control.setOptions(options);
        JTextField field = Swing.field(control, "txtReplaceCharacter");
        // The field takes one character: the second insert is refused, so the text stays "x". Once
        // the field is emptied, the stored replace character is 0.
        field.getDocument().insertString(0, "x", null);
        field.getDocument().insertString(1, "y", null);
        assertEquals("x", field.getText());
        assertEquals('x', options.getReplaceCharacter());
        field.getDocument().remove(0, 1);
        assertEquals(0, options.getReplaceCharacter());
    }
}
