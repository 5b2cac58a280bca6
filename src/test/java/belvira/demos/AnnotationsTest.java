/*
 * End-to-end tests of annotation handling in conversion. Before each test, a one-line text file
 * and an annotations file (a rectangle with text and a redaction over one word) are written to a
 * fresh temporary folder. Each test builds preferences that use that annotations file and
 * round-trips them through Behind.load, then runs the conversion. It checks the output: text files
 * directly, PDFs through PDFBox, raster pages through ImageIO, and annotation files through
 * AnnCodecs.
 */
package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvira.RasterImageFormat;
import belvira.annotations.engine.AnnCodecs;
import belvira.annotations.engine.AnnObject;
import belvira.document.AnnotationsRedactionOptions;
import belvira.document.ConvertRedactionOptions;
import belvira.document.DocumentFactory;
import belvira.document.DocumentRedactionMode;
import belvira.document.LEADDocument;
import belvira.document.LoadDocumentOptions;
import belvira.document.converter.DocumentConverterAnnotationsMode;
import belvira.document.writer.DocumentFormat;

/** Input annotations, the output annotation modes and redaction. */
class AnnotationsTest {
    /**
     * JUnit creates a new folder for each test, so output names such as out.txt can be reused
     * without clashing.
     */
    @TempDir
    Path dir;
    File input;
    File annotations;

    /**
     * Runs before every test, so every test starts from the same two input files.
     */
    @BeforeEach
    void files() throws Exception {
        input = Behind.text(dir.toFile(), "in.txt", "Public secret words\n");
        // "secret" stands at columns 7 to 12 of the first line: x 122.4 to 165.6, y 72 to 84
        annotations = Behind.text(dir.toFile(), "in.ann.xml", "<annotations>"
                + "<object page=\"1\" kind=\"rectangle\" x=\"300\" y=\"300\" width=\"100\" height=\"50\">box</object>"
                + "<object page=\"1\" kind=\"redaction\" x=\"120\" y=\"70\" width=\"48\" height=\"16\"/></annotations>");
    }

    /**
     * Adds the annotations file and the output mode, then saves and reloads the preferences with
     * no OCR engine, so only values that survive the save reach run.
     */
    private DocumentConverterPreferences preferences(File in, String output, DocumentFormat format, DocumentConverterAnnotationsMode mode) throws Exception {
        DocumentConverterPreferences p = Behind.preferences(in, dir.resolve(output).toFile(), format);
        p.setInputAnnotationsFileName(annotations.getPath());
        p.setOutputAnnotationsMode(mode);
        return Behind.load(p, dir.toFile(), null);
    }

    /** Redaction options as the Options tab's redaction control sets them: a mode chosen and a character typed. */
    private static ConvertRedactionOptions typed(int modeIndex, String replace) throws Exception {
        // The redaction mode index and the typed character pass through the real control. The test
        // relies on the control writing them into the options object given to setOptions.
        DocumentRedactionOptionsControl control = new DocumentRedactionOptionsControl();
        ConvertRedactionOptions options = new ConvertRedactionOptions();
        control.setOptions(options);
        ((JComboBox<?>) Swing.field(control, "cmbBoxRedactionModes")).setSelectedIndex(modeIndex);
        JTextField field = Swing.field(control, "txtReplaceCharacter");
        // Works like typing into the field. An empty string inserts nothing and fires no event, so
        // the field stays empty.
        field.getDocument().insertString(0, replace, null);
        return options;
    }

    @Test
    void redactionModes() throws Exception {
        DocumentConverterPreferences p = preferences(input, "out.txt", DocumentFormat.TEXT, DocumentConverterAnnotationsMode.NONE);
        // Mode index 0 leaves the text as it was.
        assertTrue(p.run(null, null, null, typed(0, "*")));
        assertEquals("Public secret words\n", Behind.read(dir.resolve("out.txt").toFile()));
        // Mode index 1 with "*" replaces each of the six letters of "secret" with one star.
        assertTrue(p.run(null, null, null, typed(1, "*")));
        assertEquals("Public ****** words\n", Behind.read(dir.resolve("out.txt").toFile()));
        // With an empty replacement, the word is dropped and only one space remains between its
        // neighbours.
        assertTrue(p.run(null, null, null, typed(1, "")));
        assertEquals("Public words\n", Behind.read(dir.resolve("out.txt").toFile()));

        p = preferences(input, "out.pdf", DocumentFormat.PDF, DocumentConverterAnnotationsMode.NONE);
        // The same replacement reaches PDF output, as the extracted text shows.
        assertTrue(p.run(null, null, null, typed(1, "x")));
        try (PDDocument pdf = Loader.loadPDF(dir.resolve("out.pdf").toFile())) {
            assertEquals("Public xxxxxx words\n", new PDFTextStripper().getText(pdf));
        }
        // With mode index 2, the page has no extractable text left, but its resources still hold
        // at least one XObject.
        assertTrue(p.run(null, null, null, typed(2, "x")));
        try (PDDocument pdf = Loader.loadPDF(dir.resolve("out.pdf").toFile())) {
            assertEquals("", new PDFTextStripper().getText(pdf).trim());
            assertTrue(pdf.getPage(0).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    void handedInDocumentKeepsItsViewOptions() throws Exception {
        // The document is loaded with the annotations attached through its URI, then handed to run
        // instead of a file name.
        LoadDocumentOptions load = new LoadDocumentOptions();
        load.setAnnotationsUri(annotations.toURI());
        LEADDocument document = DocumentFactory.loadFromFile(input.getPath(), load);
        AnnotationsRedactionOptions view = document.getAnnotations().getRedactionOptions().getViewOptions();
        DocumentConverterPreferences p = preferences(input, "doc.txt", DocumentFormat.TEXT, DocumentConverterAnnotationsMode.NONE);
        assertTrue(p.run(null, document, null, typed(1, "#")));
        assertEquals("Public ###### words\n", Behind.read(dir.resolve("doc.txt").toFile()));
        // run must not replace the document's view options object, checked by identity. The next
        // assertion shows that the convert options mode is set to APPLY on the handed-in document.
        assertSame(view, document.getAnnotations().getRedactionOptions().getViewOptions());
        assertEquals(DocumentRedactionMode.APPLY, document.getAnnotations().getRedactionOptions().getConvertOptions().getMode());
    }

    @Test
    void overlayDrawsIntoThePage() throws Exception {
        // Raster output with OVERLAY mode draws the annotations into the page image.
        DocumentConverterPreferences p = preferences(input, "out.png", DocumentFormat.USER, DocumentConverterAnnotationsMode.OVERLAY);
        p.setRasterImageFormat(RasterImageFormat.PNG);
        assertTrue(p.run(null, null, null, null));
        BufferedImage page = Behind.readImages(dir.resolve("out.png").toFile()).get(0);
        // 150 dpi: the rectangle's left edge is at x 625, the redaction (drawn as a filled box) over "secret"
        assertEquals(0xff0000, page.getRGB(625, 700) & 0xffffff);
        assertEquals(0xffffff, page.getRGB(700, 700) & 0xffffff);
        assertEquals(0, page.getRGB(300, 170) & 0xffffff);
    }

    @Test
    void externalAndEmbedded() throws Exception {
        // EXTERNAL writes both objects to the named file and reports the path in
        // getOutputAnnotationFiles; the first object keeps its text "box".
        DocumentConverterPreferences p = preferences(input, "out.txt", DocumentFormat.TEXT, DocumentConverterAnnotationsMode.EXTERNAL);
        p.setOutputAnnotationsFileName(dir.resolve("out.ann.xml").toString());
        assertTrue(p.run(null, null, null, null));
        assertEquals(dir.resolve("out.ann.xml").toString(), p.getOutputAnnotationFiles()[0]);
        List<AnnObject> written = AnnCodecs.load(dir.resolve("out.ann.xml").toFile());
        assertEquals(2, written.size());
        assertEquals("box", written.get(0).getText());

        // EMBED turns the two objects into PDF annotations of subtypes Square and Redact, in the
        // same order.
        p = preferences(input, "out.pdf", DocumentFormat.PDF, DocumentConverterAnnotationsMode.EMBED);
        assertTrue(p.run(null, null, null, null));
        try (PDDocument pdf = Loader.loadPDF(dir.resolve("out.pdf").toFile())) {
            assertEquals("Square", pdf.getPage(0).getAnnotations().get(0).getSubtype());
            assertEquals("Redact", pdf.getPage(0).getAnnotations().get(1).getSubtype());
        }

        // Reads the PDF just written, with embedded annotations loaded, and writes them out again;
        // both objects come back with their kinds, and the rectangle's position is within 1 unit
        // of 300.
        p = preferences(dir.resolve("out.pdf").toFile(), "back.txt", DocumentFormat.TEXT, DocumentConverterAnnotationsMode.EXTERNAL);
        p.setLoadEmbeddedAnnotation(true);
        p.setOutputAnnotationsFileName(dir.resolve("back.ann.xml").toString());
        assertTrue(p.run(null, null, null, null));
        List<AnnObject> back = AnnCodecs.load(dir.resolve("back.ann.xml").toFile());
        assertEquals(2, back.size());
        assertEquals(AnnObject.RECTANGLE, back.get(0).getKind());
        assertEquals(300, back.get(0).getX(), 1);
        assertEquals(300, back.get(0).getY(), 1);
        assertEquals(AnnObject.REDACTION, back.get(1).getKind());
    }
}
