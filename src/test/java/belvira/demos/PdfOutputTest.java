/*
 * Converts text, TIFF and PNG inputs to PDF through DocumentConverterPreferences.run, then opens
 * each result with PDFBox to check its pages, text, images, fonts, metadata, encryption and
 * initial view. preferences builds a job writing out.pdf in the temp directory with no OCR engine,
 * options reaches the PdfDocumentOptions held by that job's document writer, and convert runs the
 * job and loads the result. Options are edited on the same object between runs, so each later
 * convert sees the changes made so far, and each run writes over the same output file. One test
 * sets the options through the real dialogs instead, driving nested modal dialogs from a second
 * thread.
 */
package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PageLayout;
import org.apache.pdfbox.pdmodel.PageMode;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvira.document.writer.ColoredImageCompressionType;
import belvira.document.writer.DocumentFontEmbedMode;
import belvira.document.writer.DocumentFormat;
import belvira.document.writer.DocumentImageOverTextSize;
import belvira.document.writer.DocumentPageRestriction;
import belvira.document.writer.OneBitImageCompressionType;
import belvira.document.writer.PdfDocumentEncryptionMode;
import belvira.document.writer.PdfDocumentOptions;
import belvira.document.writer.PdfDocumentPageFitType;
import belvira.document.writer.PdfDocumentPageLayoutType;
import belvira.document.writer.PdfDocumentPageModeType;
import belvira.document.writer.PdfDocumentType;

/** PDF output through PDFBox, read back with PDFBox. */
class PdfOutputTest {
    @TempDir
    Path dir;

    private DocumentConverterPreferences preferences(File input) throws Exception {
        // Passing null for the engine makes every conversion here run without OCR.
        return Behind.load(Behind.preferences(input, dir.resolve("out.pdf").toFile(), DocumentFormat.PDF), dir.toFile(), null);
    }

    private static PdfDocumentOptions options(DocumentConverterPreferences p) {
        // The cast holds while the writer returns PdfDocumentOptions for the PDF format; changes
        // made on the returned object take effect at the next run.
        return (PdfDocumentOptions) p.getDocumentWriter().getOptions(DocumentFormat.PDF);
    }

    private PDDocument convert(DocumentConverterPreferences p) throws Exception {
        // The four run arguments are all null here; on failure the converter's error message
        // becomes the assertion message.
        assertTrue(p.run(null, null, null, null), p.getErrorMessage());
        // The returned document is open, so each caller closes it with try-with-resources.
        return Loader.loadPDF(new File(p.getOutputDocumentFileName()));
    }

    private static List<PDImageXObject> images(PDPage page) throws Exception {
        List<PDImageXObject> result = new java.util.ArrayList<PDImageXObject>();
        // Every XObject on the page is cast to an image, so a page holding a form XObject would
        // fail with ClassCastException here.
        for (COSName name : page.getResources().getXObjectNames()) {
            result.add((PDImageXObject) page.getResources().getXObject(name));
        }
        return result;
    }

    private static PDFont font(PDPage page) throws Exception {
        // Takes the first font name the resources list; a page without fonts would throw
        // NoSuchElementException from next().
        return page.getResources().getFont(page.getResources().getFontNames().iterator().next());
    }

    @Test
    void textAndRasterInputs() throws Exception {
        // The form feed splits the text into two pages, and the stripper gives a newline where
        // that page break was.
        try (PDDocument pdf = convert(preferences(Behind.text(dir.toFile(), "in.txt", "Hello PDF world\fSecond\n")))) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals("Hello PDF world\nSecond\n", new PDFTextStripper().getText(pdf));
            // Plain text output carries no image unless image over text is turned on.
            assertTrue(images(pdf.getPage(0)).isEmpty());
        }
        try (PDDocument pdf = convert(preferences(Behind.tiff(dir.toFile(), "in.tif", "one", "two")))) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(800, images(pdf.getPage(1)).get(0).getWidth());
            // A 384-point-wide page for an 800-pixel image matches 800 × 72 / 150 = 384, that is,
            // a page sized as for 150 pixels per inch.
            assertEquals(384, pdf.getPage(0).getMediaBox().getWidth(), 0.5);
        }
    }

    /** Title, password, printing off, layout and image over text set through the dialogs' OK; a stored zoom kept. */
    @Test
    void optionsSetThroughTheDialogs() throws Exception {
        File input = Behind.text(dir.toFile(), "in.txt", "Searchable words\n");
        DocumentConverterDialog dialog = new DocumentConverterDialog();
        dialog.setDocumentConverterPreferences(Behind.instances(new DocumentConverterPreferences(), null));
        // The zoom is stored before the dialog opens, and the last check expects 1.1, so the OK
        // buttons must keep this value.
        options(dialog.getDocumentConverterPreferences()).setZoomPercent(110);
        DocumentConverterDocumentControl tab = Swing.field(dialog, "documentControl");
        Swing.show(dialog::showDialog, () -> {
            Swing.converterDialog(dialog);
            Swing.edt(() -> {
                ((JTextField) Swing.field(tab, "txtInputDocumentFileName")).setText(input.getPath());
                ((JTextField) Swing.field(tab, "txtOutputDocumentFileName")).setText(dir.resolve("out.pdf").toString());
            });
            // clickLater uses invokeLater because this button opens a modal dialog: invokeAndWait
            // would block the driver until the new dialog closed, so it could never reach it.
            Swing.clickLater(Swing.field(Swing.field(tab, "documentFormatSelector"), "btnFormatOptions"));
            javax.swing.JDialog formatDialog = Swing.dialog("Adobe Portable Document Format");
            // The options dialog is found through a field of its type in the OK button's listener,
            // since only the window itself is reachable from the title.
            DocumentFormatOptionsDialog format = Swing.owner(Swing.find(formatDialog, "OK").getActionListeners(), DocumentFormatOptionsDialog.class);
            Swing.clickLater(Swing.find(formatDialog, "Advanced Options..."));
            AdvancedPdfDocumentOptionsDialog advanced = Swing.owner(Swing.dialog("Advanced PDF Options").getWindowListeners(), AdvancedPdfDocumentOptionsDialog.class);
            JComboBox<?> fontEmbedding = Swing.field(advanced, "cmbBoxFontEmbedding");
            // Typing waits until the opening handler has filled the font combo, so the handler
            // cannot overwrite what the driver enters.
            Swing.dialog("Advanced PDF Options", shown -> fontEmbedding.getItemCount() > 0);
            Swing.edt(() -> {
                ((JTextField) Swing.field(advanced, "txtTitle")).setText("Dialog Title");
                ((JCheckBox) Swing.field(advanced, "chckbxProtectedDocument")).setSelected(true);
                ((JTextField) Swing.field(advanced, "txtUserPassword")).setText("secret");
                ((JTextField) Swing.field(advanced, "txtOwnerPassword")).setText("owner");
                ((JCheckBox) Swing.field(advanced, "chckbxEnablePrinting")).setSelected(false);
                ((JComboBox<?>) Swing.field(advanced, "cmbBoxPageLayout")).setSelectedItem(PdfDocumentPageLayoutType.TWO_COLUMN_LEFT_DISPLAY);
                ((JButton) Swing.field(advanced, "btnOK")).doClick();
            });
            // This runs after the advanced dialog's OK has closed it, returning control to the
            // format options dialog.
            Swing.edt(() -> {
                ((JCheckBox) Swing.field(format, "chckbxPDFImageOverText")).setSelected(true);
                ((JButton) Swing.field(format, "btnOK")).doClick();
            });
            // Closing the main dialog with OK lets Swing.show return on the test thread.
            Swing.edt(() -> ((JButton) Swing.field(dialog, "btnOK")).doClick());
        });
        DocumentConverterPreferences p = dialog.getDocumentConverterPreferences();
        p.setOpenOutputDocument(false);
        assertTrue(p.run(null, null, null, null), p.getErrorMessage());
        File out = dir.resolve("out.pdf").toFile();
        // A user password was set, so loading with no password throws InvalidPasswordException.
        assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(out).close());
        try (PDDocument pdf = Loader.loadPDF(out, "secret")) {
            assertEquals("Dialog Title", pdf.getDocumentInformation().getTitle());
            assertFalse(pdf.getCurrentAccessPermission().canPrint());
            assertEquals(PageLayout.TWO_COLUMN_LEFT, pdf.getDocumentCatalog().getPageLayout());
            assertEquals(1, images(pdf.getPage(0)).size());
            assertEquals("Searchable words\n", new PDFTextStripper().getText(pdf));
            // The stored 110 percent comes back as zoom 1.1 on an XYZ open action.
            assertEquals(1.1f, ((PDPageXYZDestination) pdf.getDocumentCatalog().getOpenAction()).getZoom(), 0.001);
        }
    }

    @Test
    void pdfaAndDescription() throws Exception {
        DocumentConverterPreferences p = preferences(Behind.text(dir.toFile(), "in.txt", "Archive\n"));
        PdfDocumentOptions o = options(p);
        o.setDocumentType(PdfDocumentType.PDFA);
        // Embedding is switched off, yet the PDF/A output still embeds its font, as checked below.
        o.setFontEmbedMode(DocumentFontEmbedMode.NONE);
        o.setTitle("T");
        o.setSubject("S");
        o.setAuthor("A");
        o.setKeywords("K");
        o.setCreator("C");
        o.setProducer("P");
        try (PDDocument pdf = convert(p)) {
            String xmp = new String(pdf.getDocumentCatalog().getMetadata().toByteArray(), "UTF-8");
            // The XMP must give PDF/A part 2 and carry the title "T" as a list item.
            assertTrue(xmp.contains("<pdfaid:part>2</pdfaid:part>") && xmp.contains(">T</rdf:li>"));
            assertEquals(1, pdf.getDocumentCatalog().getOutputIntents().size());
            assertTrue(font(pdf.getPage(0)).isEmbedded());
            org.apache.pdfbox.pdmodel.PDDocumentInformation info = pdf.getDocumentInformation();
            // Joining all six fields with spaces checks them in one assertion: "T S A K C P".
            assertEquals("T S A K C P", String.join(" ", info.getTitle(), info.getSubject(), info.getAuthor(), info.getKeywords(), info.getCreator(), info.getProducer()));
        }
    }

    @Test
    void fontEmbedding() throws Exception {
        DocumentConverterPreferences p = preferences(Behind.text(dir.toFile(), "in.txt", "Fonts\n"));
        options(p).setFontEmbedMode(DocumentFontEmbedMode.NONE);
        try (PDDocument pdf = convert(p)) {
            assertFalse(font(pdf.getPage(0)).isEmbedded());
        }
        options(p).setFontEmbedMode(DocumentFontEmbedMode.AUTO);
        try (PDDocument pdf = convert(p)) {
            // AUTO yields a subset font, named with six capital letters and a plus sign before the
            // base name.
            assertTrue(font(pdf.getPage(0)).getName().matches("[A-Z]{6}\\+.*"));
        }
        options(p).setFontEmbedMode(DocumentFontEmbedMode.ALL);
        try (PDDocument pdf = convert(p)) {
            assertTrue(font(pdf.getPage(0)).isEmbedded());
            // ALL embeds the whole font, so the name has no subset prefix.
            assertFalse(font(pdf.getPage(0)).getName().contains("+"));
        }
    }

    @Test
    void protection() throws Exception {
        DocumentConverterPreferences p = preferences(Behind.text(dir.toFile(), "in.txt", "Locked\n"));
        PdfDocumentOptions o = options(p);
        o.setProtected(true);
        // Only an owner password is set, so convert can still load the file without any password.
        o.setOwnerPassword("owner");
        o.setEncryptionMode(PdfDocumentEncryptionMode.AES256BIT);
        o.setCopyEnabled(false);
        o.setEditEnabled(false);
        o.setAnnotationsEnabled(false);
        o.setAssemblyEnabled(false);
        o.setHighQualityPrintEnabled(false);
        try (PDDocument pdf = convert(p)) {
            // AES 256-bit encryption reports a key length of 256.
            assertEquals(256, pdf.getEncryption().getLength());
            org.apache.pdfbox.pdmodel.encryption.AccessPermission a = pdf.getCurrentAccessPermission();
            // Printing stays allowed because only the other five permissions were turned off.
            assertTrue(a.canPrint());
            assertFalse(a.canExtractContent() || a.canModify() || a.canModifyAnnotations() || a.canAssembleDocument() || a.canPrintFaithful());
        }
    }

    @Test
    void imageCompressionAndImageOverTextSize() throws Exception {
        java.awt.image.BufferedImage color = Behind.image("colour", 400, 200);
        // The single colored pixel keeps the image from being black and white, so the colored
        // image compression applies.
        color.setRGB(5, 5, 0x336699);
        File in = dir.resolve("color.png").toFile();
        javax.imageio.ImageIO.write(color, "png", in);
        DocumentConverterPreferences p = preferences(in);
        try (PDDocument pdf = convert(p)) {
            // With no compression chosen, colored images use Flate.
            assertEquals(COSName.FLATE_DECODE, images(pdf.getPage(0)).get(0).getCOSObject().getItem(COSName.FILTER));
        }
        options(p).setColoredImageCompression(ColoredImageCompressionType.JPEG);
        try (PDDocument pdf = convert(p)) {
            assertEquals(COSName.DCT_DECODE, images(pdf.getPage(0)).get(0).getCOSObject().getItem(COSName.FILTER));
        }
        Behind.tiff(dir.toFile(), "bw.tif", "black");
        File bw = dir.resolve("bw.tif").toFile();
        File out = dir.resolve("bw1.tif").toFile();
        // A second job converts the TIFF to a one-bit TIF in USER format, so the next job has a
        // one-bit input for the CCITT setting.
        DocumentConverterPreferences toBw = Behind.load(Behind.preferences(bw, out, DocumentFormat.USER), dir.toFile(), null);
        toBw.setRasterImageFormat(belvira.RasterImageFormat.TIF);
        toBw.setRasterImageBitsPerPixel(1);
        assertTrue(toBw.run(null, null, null, null));
        p = preferences(out);
        options(p).setOneBitImageCompression(OneBitImageCompressionType.CCITT_GROUP4);
        try (PDDocument pdf = convert(p)) {
            assertEquals(COSName.CCITTFAX_DECODE, images(pdf.getPage(0)).get(0).getCOSObject().getItem(COSName.FILTER));
        }
        p = preferences(Behind.text(dir.toFile(), "in.txt", "Half size image\n"));
        options(p).setImageOverText(true);
        options(p).setImageOverTextSize(DocumentImageOverTextSize.HALF);
        try (PDDocument pdf = convert(p)) {
            // Half size on a text page gives 1275 / 2 pixels wide, 637 in integer division, where
            // full size would be 1275.
            assertEquals(1275 / 2, images(pdf.getPage(0)).get(0).getWidth());
        }
    }

    @Test
    void initialViewAndPageRestriction() throws Exception {
        DocumentConverterPreferences p = preferences(Behind.text(dir.toFile(), "in.txt", "one\ftwo\n"));
        PdfDocumentOptions o = options(p);
        o.setPageModeType(PdfDocumentPageModeType.THUMBNAILS);
        o.setPageFitType(PdfDocumentPageFitType.FIT_WIDTH);
        // Page number 2 counts from one; PDFBox's retrievePageNumber counts from zero, so it gives
        // 1.
        o.setInitialPageNumber(2);
        o.setFitWindow(true);
        o.setCenterWindow(true);
        o.setDisplayDocTitle(true);
        o.setHideMenubar(true);
        o.setHideToolbar(true);
        o.setHideWindowUI(true);
        try (PDDocument pdf = convert(p)) {
            assertEquals(PageMode.USE_THUMBS, pdf.getDocumentCatalog().getPageMode());
            PDPageFitWidthDestination open = (PDPageFitWidthDestination) pdf.getDocumentCatalog().getOpenAction();
            assertEquals(1, open.retrievePageNumber());
            org.apache.pdfbox.pdmodel.interactive.viewerpreferences.PDViewerPreferences v = pdf.getDocumentCatalog().getViewerPreferences();
            assertTrue(v.fitWindow() && v.centerWindow() && v.displayDocTitle() && v.hideMenubar() && v.hideToolbar() && v.hideWindowUI());
        }
        // Setting a zoom replaces the fit-width open action with an XYZ destination at 1.5.
        o.setZoomPercent(150);
        try (PDDocument pdf = convert(p)) {
            assertEquals(1.5f, ((PDPageXYZDestination) pdf.getDocumentCatalog().getOpenAction()).getZoom(), 0.001);
        }

        // Loading at resolution 10 makes the 2100-pixel image 2100 × 72 / 10 = 15120 points wide.
        File options = Behind.text(dir.toFile(), "codecs.properties", "load.resolution=10\n");
        javax.imageio.ImageIO.write(Behind.image("large", 2100, 400), "png", dir.resolve("large.png").toFile());
        p = Behind.preferences(dir.resolve("large.png").toFile(), dir.resolve("large.pdf").toFile(), DocumentFormat.PDF);
        p.setRasterCodecsOptionsPath(options.getPath());
        // The codecs options path is set before Behind.load so that it applies to this job.
        p = Behind.load(p, dir.toFile(), null);
        try (PDDocument pdf = convert(p)) {
            // By default the width is capped at 14400 points, the PDF page size limit of 200
            // inches.
            assertEquals(14400, pdf.getPage(0).getMediaBox().getWidth(), 0.5);
        }
        // RELAXED lifts that cap, so the full 15120 points are kept.
        options(p).setPageRestriction(DocumentPageRestriction.RELAXED);
        try (PDDocument pdf = convert(p)) {
            assertEquals(15120, pdf.getPage(0).getMediaBox().getWidth(), 0.5);
        }
    }
}
