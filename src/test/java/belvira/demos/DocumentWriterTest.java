/*
 * Converts a two-page text file to each format the writer offers, through
 * DocumentConverterPreferences.run, and reads the result with a reader suited to the format. It
 * uses ZIP entries for DOCX, DOM parsing for ALTO XML, Apache POI for XLS and raw bytes for EMF.
 * Options come from p.getDocumentWriter().getOptions(format) and are changed in place. A later
 * convert with the same preferences shows the change, so most tests check default output first and
 * then changed options. The input has an indented second line and a form feed between pages; it is
 * rebuilt before each test, and one test replaces it with a TIFF.
 */
package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import belvira.RasterColor;
import belvira.document.writer.AltoXmlDocumentOptions;
import belvira.document.writer.AltoXmlMeasurementUnit;
import belvira.document.writer.DocumentFontEmbedMode;
import belvira.document.writer.DocumentFormat;
import belvira.document.writer.DocumentTextMode;
import belvira.document.writer.DocumentWriter;
import belvira.document.writer.DocxDocumentOptions;
import belvira.document.writer.HtmlDocumentOptions;
import belvira.document.writer.RtfDocumentOptions;
import belvira.document.writer.TextDocumentOptions;
import belvira.document.writer.TextDocumentType;

/** Each format the writer lists, written from a two-page text through DocumentConverterPreferences.run. */
class DocumentWriterTest {
    @TempDir
    Path dir;
    File input;

    @BeforeEach
    void input() throws Exception {
        input = Behind.text(dir.toFile(), "in.txt", "First page words\n    indented line\fSecond page\n");
    }

    private DocumentConverterPreferences preferences(DocumentFormat format) throws Exception {
        // The output name takes its extension from the writer for the given format, so each format
        // writes its own out file.
        File out = dir.resolve("out." + DocumentWriter.getFormatFileExtension(format)).toFile();
        return Behind.load(Behind.preferences(input, out, format), dir.toFile(), null);
    }

    /**
     * A failed run fails the test with its error message; otherwise this returns the output file
     * named in the preferences.
     */
    private File convert(DocumentConverterPreferences p) {
        assertTrue(p.run(null, null, null, null), p.getErrorMessage());
        return new File(p.getOutputDocumentFileName());
    }

    private static String zipEntry(File file, String name) throws Exception {
        try (ZipFile zip = new ZipFile(file)) {
            // The entry's bytes are decoded as UTF-8 text.
            return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Document parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file);
    }

    @Test
    void text() throws Exception {
        DocumentConverterPreferences p = preferences(DocumentFormat.TEXT);
        // By default leading spaces are dropped, and pages are separated by a blank line.
        assertEquals("First page words\nindented line\n\nSecond page\n", Behind.read(convert(p)));
        TextDocumentOptions o = (TextDocumentOptions) p.getDocumentWriter().getOptions(DocumentFormat.TEXT);
        o.setAddPageNumber(true);
        o.setAddPageBreak(true);
        o.setFormatted(true);
        o.setDocumentType(TextDocumentType.UNICODE);
        byte[] data = Files.readAllBytes(convert(p).toPath());
        assertEquals((byte) 0xFF, data[0]);
        assertEquals((byte) 0xFE, data[1]);
        assertEquals("\uFEFFPage 1\nFirst page words\n    indented line\n\fPage 2\nSecond page\n", new String(data, StandardCharsets.UTF_16LE));
    }

    @Test
    void writerOptionsFileIsLoaded() throws Exception {
        TextDocumentOptions o = new TextDocumentOptions();
        o.setAddPageNumber(true);
        // XMLEncoder writes a list holding one options object. Loading it through
        // setDocumentWriterOptionsPath turns page numbers on for the run.
        ArrayList<Object> list = new ArrayList<Object>(List.of(o));
        File file = dir.resolve("writer.xml").toFile();
        try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file))) {
            encoder.writeObject(list);
        }
        DocumentConverterPreferences p = Behind.preferences(input, dir.resolve("o.txt").toFile(), DocumentFormat.TEXT);
        p.setDocumentWriterOptionsPath(file.getPath());
        assertTrue(Behind.read(convert(Behind.load(p, dir.toFile(), null))).startsWith("Page 1\n"));
    }

    @Test
    void optionChangedInTheFormatDialog() throws Exception {
        DocumentConverterPreferences p = preferences(DocumentFormat.TEXT);
        DocumentFormatOptionsDialog text = new DocumentFormatOptionsDialog(null, p.getDocumentWriter(), DocumentFormat.TEXT, 2);
        Swing.show(text::showDialog, () -> {
            javax.swing.JDialog dialog = Swing.dialog("Text");
            Swing.edt(() -> {
                // Ticking "Add Page Number" and pressing OK stores the option in the writer that
                // the preferences use.
                Swing.find(dialog, "Add Page Number").doClick();
                Swing.find(dialog, "OK").doClick();
            });
        });
        assertTrue(Behind.read(convert(p)).startsWith("Page 1\nFirst page words\n"));

        DocumentFormatOptionsDialog xls = new DocumentFormatOptionsDialog(null, p.getDocumentWriter(), DocumentFormat.XLS, 2);
        Swing.show(xls::showDialog, () -> {
            javax.swing.JDialog dialog = Swing.dialog("Microsoft Excel 97-2003 Workbook");
            Swing.edt(() -> {
                assertEquals("XLS Options", ((javax.swing.JTabbedPane) Swing.field(xls, "tabbedPane")).getTitleAt(0));
                Swing.find(dialog, "OK").doClick();
            });
        });
        // Opening the XLS dialog and pressing OK still leaves no XLS options in the writer.
        assertEquals(null, p.getDocumentWriter().getOptions(DocumentFormat.XLS));
    }

    @Test
    void html() throws Exception {
        DocumentConverterPreferences p = preferences(DocumentFormat.HTML);
        String html = Behind.read(convert(p));
        assertTrue(html.contains(">First page words</p>") && html.contains(">Second page</p>"));
        // Default HTML has no background color and no embedded fonts.
        assertFalse(html.contains("background-color") || html.contains("@font-face"));
        HtmlDocumentOptions o = (HtmlDocumentOptions) p.getDocumentWriter().getOptions(DocumentFormat.HTML);
        o.setUseBackgroundColor(true);
        // This color is expected in the CSS as #ff0000.
        o.setBackgroundColor(new RasterColor(255, 255, 0, 0));
        o.setFontEmbedMode(DocumentFontEmbedMode.ALL);
        html = Behind.read(convert(p));
        assertTrue(html.contains("background-color: #ff0000;"));
        assertTrue(html.contains("src: url('data:font/ttf;base64,"));
        // In AUTO mode the font goes into one extra file, named in the HTML, where ALL placed it
        // inline as base64.
        o.setFontEmbedMode(DocumentFontEmbedMode.AUTO);
        html = Behind.read(convert(p));
        assertEquals(1, p.getOutputDocumentExtraFiles().length);
        assertTrue(html.contains(new File(p.getOutputDocumentExtraFiles()[0]).getName()));
    }

    @Test
    void docxAndRtf() throws Exception {
        DocumentConverterPreferences p = preferences(DocumentFormat.DOCX);
        String xml = zipEntry(convert(p), "word/document.xml");
        // Pages are split by a page break of type "page", and the default text mode uses no
        // frames.
        assertTrue(xml.contains(">First page words</w:t>") && xml.contains("w:type=\"page\"") && xml.contains(">Second page</w:t>"));
        assertFalse(xml.contains("w:framePr"));
        ((DocxDocumentOptions) p.getDocumentWriter().getOptions(DocumentFormat.DOCX)).setTextMode(DocumentTextMode.FRAMED);
        // In FRAMED mode text sits in a frame at 1440 twips, one inch, from the page's left and
        // top, and 10800 twips, 7.5 inches, wide.
        assertTrue(zipEntry(convert(p), "word/document.xml").contains("<w:framePr w:w=\"10800\" w:hAnchor=\"page\" w:vAnchor=\"page\" w:x=\"1440\" w:y=\"1440\"/>"));

        p = preferences(DocumentFormat.RTF);
        String rtf = Behind.read(convert(p));
        assertTrue(rtf.startsWith("{\\rtf1") && rtf.contains("{\\pard\\fs24 First page words\\par}") && rtf.contains("\\page"));
        ((RtfDocumentOptions) p.getDocumentWriter().getOptions(DocumentFormat.RTF)).setTextMode(DocumentTextMode.FRAMED);
        // RTF places the frame at the same 1440-twip offsets.
        assertTrue(Behind.read(convert(p)).contains("\\posx1440\\posy1440"));
    }

    @Test
    void pageImagesForPagesWithoutText() throws Exception {
        // A TIFF page has no text, so DOCX embeds it as PNG media and RTF as a \pngblip picture.
        input = Behind.tiff(dir.toFile(), "in.tif", "image");
        DocumentConverterPreferences p = preferences(DocumentFormat.DOCX);
        File docx = convert(p);
        try (ZipFile zip = new ZipFile(docx)) {
            assertTrue(zip.getEntry("word/media/image1.png") != null);
        }
        assertTrue(Behind.read(convert(preferences(DocumentFormat.RTF))).contains("\\pngblip"));
    }

    @Test
    void altoXml() throws Exception {
        DocumentConverterPreferences p = preferences(DocumentFormat.ALTO_XML);
        Document alto = parse(convert(p));
        NodeList strings = alto.getElementsByTagNameNS("*", "String");
        assertEquals("First", ((Element) strings.item(0)).getAttribute("CONTENT"));
        // HPOS 254 in tenths of a millimetre is 25.4 mm, one inch. The same word is at 150 when
        // the unit is pixels.
        assertEquals("254", ((Element) strings.item(0)).getAttribute("HPOS"));
        assertEquals("mm10", alto.getElementsByTagNameNS("*", "MeasurementUnit").item(0).getTextContent());

        AltoXmlDocumentOptions o = (AltoXmlDocumentOptions) p.getDocumentWriter().getOptions(DocumentFormat.ALTO_XML);
        o.setMeasurementUnit(AltoXmlMeasurementUnit.PIXEL);
        o.setSoftwareName("Converter");
        o.setFormatted(false);
        o.setShowGlyphInfo(true);
        o.setShowGlyphVariants(true);
        File file = convert(p);
        // With formatting off, the whole XML is written on a single line.
        assertEquals(1, Files.readAllLines(file.toPath()).size());
        alto = parse(file);
        assertEquals("150", ((Element) alto.getElementsByTagNameNS("*", "String").item(0)).getAttribute("HPOS"));
        assertEquals("Converter", alto.getElementsByTagNameNS("*", "softwareName").item(0).getTextContent());
        // Glyph info gives one Glyph element per character, the first being "F" of "First", and
        // variants add one Variant inside it.
        assertEquals("F", ((Element) alto.getElementsByTagNameNS("*", "Glyph").item(0)).getAttribute("CONTENT"));
        assertEquals(1, ((Element) alto.getElementsByTagNameNS("*", "Glyph").item(0)).getElementsByTagNameNS("*", "Variant").getLength());

        o.setPlainText(true);
        o.setShowGlyphInfo(false);
        alto = parse(convert(p));
        // Plain text leaves positions out; getAttribute returns "" for an attribute that is
        // absent.
        assertEquals("", ((Element) alto.getElementsByTagNameNS("*", "String").item(0)).getAttribute("HPOS"));
    }

    @Test
    void xlsSheetPerPageRowPerLine() throws Exception {
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(convert(preferences(DocumentFormat.XLS))))) {
            // One sheet per page and one row per line, with a cell for each word: "words" is the
            // third word, at index 2. The indented line starts at cell 0, so its leading spaces
            // make no cells.
            assertEquals(2, workbook.getNumberOfSheets());
            assertEquals("words", workbook.getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
            assertEquals("indented", workbook.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
            assertEquals("Second", workbook.getSheetAt(1).getRow(0).getCell(0).getStringCellValue());
        }
    }

    @Test
    void emfHoldsLastPageOnly() throws Exception {
        byte[] emf = Files.readAllBytes(convert(preferences(DocumentFormat.EMF)).toPath());
        // EMF begins with a header record of type 1. The " EMF" signature sits at byte 40, and the
        // little-endian total size at byte 48 must equal the file length.
        assertEquals(1, emf[0]);
        assertEquals(" EMF", new String(emf, 40, 4, StandardCharsets.US_ASCII));
        // UTF-16LE text is decoded from both even and odd byte offsets, so strings are found
        // whatever their alignment.
        String text = new String(emf, StandardCharsets.UTF_16LE) + new String(emf, 1, emf.length - 1, StandardCharsets.UTF_16LE);
        assertTrue(text.contains("Second"));
        assertFalse(text.contains("First"));
        assertEquals(emf.length, java.nio.ByteBuffer.wrap(emf, 48, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
    }

    @Test
    void ltdAppendsPages() throws Exception {
        DocumentConverterPreferences p = preferences(DocumentFormat.LTD);
        convert(p);
        convert(p);
        String ltd = Behind.read(new File(p.getOutputDocumentFileName()));
        // The second run adds to the first, giving 4 page markers. Splitting with limit -1 keeps a
        // trailing empty piece, so the marker count is pieces minus one.
        assertEquals(4, ltd.split("LTD-PAGE ", -1).length - 1);
        assertTrue(ltd.contains("\tSecond\n"));
    }
}
