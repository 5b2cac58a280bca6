/*
 * Runs whole conversions through DocumentConverterPreferences.run, passing null for all four
 * arguments, and checks the files it writes. The convert helper builds preferences for an input,
 * an output and a format, sets the raster format and bit depth, and passes them through
 * Behind.load. Some tests then change settings on the same preferences and call run again, so each
 * run uses whatever the earlier steps left set. The tests cover text and PDF to text, raster
 * output, page ranges, missing input, error modes, SVG conversion turned off, empty pages on a
 * shared executor, and deskew and invert preprocessing.
 */
package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvira.RasterDefaults;
import belvira.RasterImageFormat;
import belvira.document.converter.DocumentConverterEmptyPageMode;
import belvira.document.converter.DocumentConverterJobErrorMode;
import belvira.document.writer.DocumentFormat;

/** Conversions through DocumentConverterPreferences.run, as Main's silent mode runs them. */
class ConversionTest {
    @TempDir
    Path dir;

    /**
     * Callers pass a null raster format with 24 bits per pixel when the output format is not a
     * raster one, such as TEXT or PDF.
     */
    private DocumentConverterPreferences convert(File input, File output, DocumentFormat format, RasterImageFormat raster, int bitsPerPixel) throws Exception {
        DocumentConverterPreferences p = Behind.preferences(input, output, format);
        p.setRasterImageFormat(raster);
        p.setRasterImageBitsPerPixel(bitsPerPixel);
        return Behind.load(p, dir.toFile(), null);
    }

    @Test
    void textAndPdfToText() throws Exception {
        // A form feed splits the input into pages, giving three pages here. In the text output
        // each page break becomes a blank line.
        File text = Behind.text(dir.toFile(), "in.txt", "First page words\fSecond page words\fThird page\n");
        File out = dir.resolve("text.txt").toFile();
        assertTrue(convert(text, out, DocumentFormat.TEXT, null, 24).run(null, null, null, null));
        assertEquals("First page words\n\nSecond page words\n\nThird page\n", Behind.read(out));

        File pdf = Behind.pdf(dir.toFile(), "in.pdf", "Alpha one", "Beta two");
        File pdfOut = dir.resolve("pdf.txt").toFile();
        DocumentConverterPreferences p = convert(pdf, pdfOut, DocumentFormat.TEXT, null, 24);
        assertTrue(p.run(null, null, null, null));
        assertEquals("Alpha one\n\nBeta two\n", Behind.read(pdfOut));
        // The first entry of getOutputDocumentFiles is the output path that was set.
        assertEquals(pdfOut.getPath(), p.getOutputDocumentFiles()[0]);
    }

    @Test
    void tiffToRasterKeepsPagesSizesAndDepth() throws Exception {
        File tiff = Behind.tiff(dir.toFile(), "in.tif", "one", "two");
        File out = dir.resolve("out.tif").toFile();
        // USER with a raster image format writes image files. Asking for 1 bit per pixel lets the
        // test check that depth is kept.
        assertTrue(convert(tiff, out, DocumentFormat.USER, RasterImageFormat.TIF, 1).run(null, null, null, null));
        List<BufferedImage> pages = Behind.readImages(out);
        assertEquals(2, pages.size());
        // Width, height and pixel depth of the output are compared with the expected page size and
        // the requested bit depth.
        assertEquals(800, pages.get(1).getWidth());
        assertEquals(300, pages.get(1).getHeight());
        assertEquals(1, pages.get(0).getColorModel().getPixelSize());

        DocumentConverterPreferences p = convert(tiff, dir.resolve("page.png").toFile(), DocumentFormat.USER, RasterImageFormat.PNG, 8);
        // The template gives one file for each page. With the name "page" and the extension "png",
        // page 2 is written as page-2.png, the file read below.
        p.setPageNumberingTemplate("##name##-##page##.##extension##");
        assertTrue(p.run(null, null, null, null));
        assertEquals(2, p.getOutputFiles().length);
        BufferedImage second = Behind.readImages(dir.resolve("page-2.png").toFile()).get(0);
        assertEquals(8, second.getColorModel().getPixelSize());
        assertEquals(800, second.getWidth());
    }

    @Test
    void pageRangeAndCodecsResolution() throws Exception {
        File text = Behind.text(dir.toFile(), "in.txt", "one\ftwo\fthree\n");
        // The codecs options file sets load.resolution to 72. A text page then rasterizes to 612
        // by 792 pixels, which is 8.5 by 11 inches at 72 dpi.
        File options = Behind.text(dir.toFile(), "codecs.properties", "load.resolution=72\n");
        File out = dir.resolve("out.png").toFile();
        DocumentConverterPreferences p = Behind.preferences(text, out, DocumentFormat.USER);
        p.setRasterImageFormat(RasterImageFormat.PNG);
        // First and last page both 2 select only the middle page of three, so exactly one output
        // file is written.
        p.setInputFirstPage(2);
        p.setInputLastPage(2);
        p.setRasterCodecsOptionsPath(options.getPath());
        p = Behind.load(p, dir.toFile(), null);
        assertTrue(p.run(null, null, null, null));
        assertEquals(1, p.getOutputFiles().length);
        BufferedImage page = Behind.readImages(out).get(0);
        assertEquals(612, page.getWidth());
        assertEquals(792, page.getHeight());

        // Starting at page 4 of a three-page input is out of range, so run returns false with a
        // message containing "outside".
        p.setInputFirstPage(4);
        p.setInputLastPage(-1);
        assertFalse(p.run(null, null, null, null));
        assertTrue(p.getErrorMessage().contains("outside"), p.getErrorMessage());
    }

    @Test
    void missingInputIsAnError() throws Exception {
        DocumentConverterPreferences p = convert(dir.resolve("none.pdf").toFile(), dir.resolve("o.txt").toFile(), DocumentFormat.TEXT, null, 24);
        assertFalse(p.run(null, null, null, null));
        assertTrue(p.getErrorMessage().contains("not found"), p.getErrorMessage());
        // After a failed run, getOutputFiles is null.
        assertNull(p.getOutputFiles());
    }

    @Test
    void continueRecordsErrorsWhereAbortStops() throws Exception {
        File tiff = Behind.tiff(dir.toFile(), "in.tif", "one", "two");
        File out = dir.resolve("out.txt").toFile();
        DocumentConverterPreferences p = convert(tiff, out, DocumentFormat.TEXT, null, 24);
        // TIFF pages have no text, so text output needs OCR. With the default error mode the run
        // still returns true, sets no error message and produces output files.
        assertTrue(p.run(null, null, null, null));
        assertNull(p.getErrorMessage());
        assertNotNull(p.getOutputFiles());

        // The old output is deleted first, so the last check shows that the ABORT run wrote no
        // file.
        Files.delete(out.toPath());
        p.setErrorMode(DocumentConverterJobErrorMode.ABORT);
        assertFalse(p.run(null, null, null, null));
        assertTrue(p.getErrorMessage().contains("OCR engine is needed"), p.getErrorMessage());
        assertFalse(out.exists());
    }

    @Test
    void withoutSvgConversionDocumentPagesAreImages() throws Exception {
        File text = Behind.text(dir.toFile(), "in.txt", "words\n");
        DocumentConverterPreferences p = convert(text, dir.resolve("out.txt").toFile(), DocumentFormat.TEXT, null, 24);
        // With SVG conversion off, pages are handled as images. Text output then needs OCR and
        // fails under ABORT, while PDF output succeeds with no extractable text and at least one
        // XObject on page 0.
        p.setEnableSvgConversion(false);
        p.setErrorMode(DocumentConverterJobErrorMode.ABORT);
        assertFalse(p.run(null, null, null, null));
        assertTrue(p.getErrorMessage().contains("OCR engine is needed"), p.getErrorMessage());

        p = convert(text, dir.resolve("out.pdf").toFile(), DocumentFormat.PDF, null, 24);
        p.setEnableSvgConversion(false);
        assertTrue(p.run(null, null, null, null));
        try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(dir.resolve("out.pdf").toFile())) {
            assertEquals("", new org.apache.pdfbox.text.PDFTextStripper().getText(pdf).trim());
            assertTrue(pdf.getPage(0).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    void emptyPagesSkippedAndThreadsUsed() throws Exception {
        // A two-thread pool is set as the default executor. The finally block resets it to null
        // and shuts the pool down, so other tests do not run on it.
        ExecutorService service = Executors.newFixedThreadPool(2);
        RasterDefaults.setExecutorService(service);
        try {
            // Two form feeds in a row make a middle page with no text. The default mode keeps all
            // 3 pages, and SKIP leaves 2.
            File text = Behind.text(dir.toFile(), "in.txt", "one\f\ftwo\n");
            File out = dir.resolve("out.tif").toFile();
            DocumentConverterPreferences p = convert(text, out, DocumentFormat.USER, RasterImageFormat.TIF, 1);
            assertTrue(p.run(null, null, null, null));
            assertEquals(3, Behind.readImages(out).size());
            p.setEmptyPageMode(DocumentConverterEmptyPageMode.SKIP);
            assertTrue(p.run(null, null, null, null));
            assertEquals(2, Behind.readImages(out).size());
        } finally {
            RasterDefaults.setExecutorService(null);
            service.shutdown();
        }
    }

    @Test
    void preprocessingInvertsAndDeskewsRasterPages() throws Exception {
        // Draws black bars, each 8 pixels tall, on a white 600 by 400 image, rotated 4 degrees
        // about the centre, to give deskew a tilted page.
        BufferedImage skewed = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = skewed.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 600, 400);
        g.setColor(java.awt.Color.BLACK);
        g.rotate(Math.toRadians(4), 300, 200);
        for (int y = 100; y < 320; y += 40) {
            g.fillRect(50, y, 500, 8);
        }
        g.dispose();
        File in = dir.resolve("skewed.png").toFile();
        javax.imageio.ImageIO.write(skewed, "png", in);
        File out = dir.resolve("out.png").toFile();
        DocumentConverterPreferences p = convert(in, out, DocumentFormat.USER, RasterImageFormat.PNG, 24);
        p.setPreprocessingDeskew(true);
        assertTrue(p.run(null, null, null, null));
        BufferedImage straight = Behind.readImages(out).get(0);
        // the bar through the middle is level again: as dark at its left end as at its right end
        int row = -1;
        // Scans down column 300 for the first dark pixel, meaning a low byte below 100. It then
        // steps 3 rows further so that row lies inside an 8-pixel bar.
        for (int y = 150; y < 260 && row < 0; y++) {
            if ((straight.getRGB(300, y) & 0xff) < 100) {
                row = y + 3;
            }
        }
        // Both ends dark in one row means the bar is level. At a 4 degree tilt, ends 440 pixels
        // apart would differ by about 31 rows, far more than the bar's 8-pixel height.
        assertTrue((straight.getRGB(80, row) & 0xff) < 128 && (straight.getRGB(520, row) & 0xff) < 128);

        p.setPreprocessingDeskew(false);
        p.setPreprocessingInvert(true);
        assertTrue(p.run(null, null, null, null));
        // Inverting turns the white corner black, so the low 24 bits of its RGB are 0.
        assertEquals(0, Behind.readImages(out).get(0).getRGB(0, 0) & 0xffffff);
    }
}
