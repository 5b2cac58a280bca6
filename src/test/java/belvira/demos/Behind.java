/*
 * Test helpers that prepare preferences and files for the demo's conversion tests. load saves
 * preferences to XML, reads them back and turns on silent mode. instances then attaches the
 * engines and codecs that run needs, which the saved file does not hold. The other methods create
 * inputs, such as text files, PDFs with Helvetica text and multi-page TIFFs, and read outputs back
 * as text or as a list of images.
 */
package belvira.demos;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import belvira.annotations.java.Tools;
import belvira.annotations.rendering.AnnJavaRenderingEngine;
import belvira.codecs.RasterCodecs;
import belvira.document.DocumentFactory;
import belvira.document.writer.DocumentWriter;
import belvira.ocr.OcrEngine;
import belvira.ocr.OcrEngineManager;
import belvira.ocr.OcrEngineType;

/** Test helper: does what Main.run does behind the licence check, for silent mode. */
final class Behind {
    private Behind() {
    }

    /**
     * Starts an OCR engine of the type named in the call; a null folder falls back to the runtime
     * path from DemoUtilities.
     */
    static OcrEngine startOcr(String runtimeFolder) {
        OcrEngine engine = OcrEngineManager.createEngine(OcrEngineType.LEAD);
        engine.startup(null, null, null, runtimeFolder != null ? runtimeFolder : DemoUtilities.getOcrEngineRuntimePath());
        return engine;
    }

    /** Saves the preferences, loads them back as Main does for a preferences file, and sets the instances. */
    static DocumentConverterPreferences load(DocumentConverterPreferences preferences, File folder, OcrEngine engine) throws Exception {
        // The file is always named preferences.xml in the given folder, so each call overwrites
        // the previous one.
        File file = new File(folder, "preferences.xml");
        // Turned off before saving so the reloaded copy does not try to open the output when it
        // runs.
        preferences.setOpenOutputDocument(false);
        preferences.save(file.getPath());
        // load returns a new object, so silent mode and the instances are set on the result, not
        // on the object passed in.
        DocumentConverterPreferences result = DocumentConverterPreferences.load(file.getPath());
        result.setIsSilentMode(true);
        return instances(result, engine);
    }

    static DocumentConverterPreferences instances(DocumentConverterPreferences preferences, OcrEngine engine) {
        // Shadow fonts are set before any conversion object is created.
        DemoUtilities.setShadowFonts();
        preferences.setAnnRenderingEngineInstance(new AnnJavaRenderingEngine());
        preferences.getAnnRenderingEngine().setResources(Tools.loadResources());
        preferences.setOcrEngineInstance(engine);
        RasterCodecs codecs = new RasterCodecs();
        // Codec options start from the DocumentFactory template's options; an options file named
        // in the preferences is loaded afterwards, so its values take precedence.
        codecs.setOptions(DocumentFactory.getRasterCodecsTemplate().getOptions().clone());
        preferences.setRasterCodecsInstance(codecs);
        if (!DemoUtilities.isNullOrEmpty(preferences.getRasterCodecsOptionsPath())) {
            codecs.loadOptions(preferences.getRasterCodecsOptionsPath());
        }
        // Writer options are loaded from a file only when the preferences name one; otherwise the
        // new writer keeps its own settings.
        preferences.setDocumentWriterInstance(new DocumentWriter());
        if (!DemoUtilities.isNullOrEmpty(preferences.getDocumentWriterOptionsPath())) {
            preferences.getDocumentWriter().loadOptions(preferences.getDocumentWriterOptionsPath());
        }
        return preferences;
    }

    /**
     * Writes the string as UTF-8, replacing any existing file, and returns the file.
     */
    static File text(File folder, String name, String text) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Turns off tracing; every other setting keeps the value a new DocumentConverterPreferences
     * has.
     */
    static DocumentConverterPreferences preferences(File input, File output, belvira.document.writer.DocumentFormat format) {
        DocumentConverterPreferences p = new DocumentConverterPreferences();
        p.setInputDocumentFileName(input.getPath());
        p.setOutputDocumentFileName(output.getPath());
        p.setDocumentFormat(format);
        p.setEnableTrace(false);
        return p;
    }

    /** A PDF with one line of Helvetica text on each page. */
    static File pdf(File folder, String name, String... pageTexts) throws Exception {
        File file = new File(folder, name);
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            for (String text : pageTexts) {
                org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage();
                doc.addPage(page);
                // Each page gets one line in 14-point Helvetica, 72 points from the left and 700
                // points from the bottom of the page.
                try (org.apache.pdfbox.pdmodel.PDPageContentStream cs = new org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new org.apache.pdfbox.pdmodel.font.PDType1Font(org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName.HELVETICA), 14);
                    cs.newLineAtOffset(72, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** An image of black text on white, 40 pixel letters. */
    static java.awt.image.BufferedImage image(String text, int width, int height) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(java.awt.Color.BLACK);
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 40));
        // The baseline sits at half the height, 40 pixels from the left; for a 300-pixel-high page
        // that is y 150.
        g.drawString(text, 40, height / 2);
        g.dispose();
        return image;
    }

    /** A multi-page TIFF, a page of text for each string. */
    static File tiff(File folder, String name, String... pageTexts) throws Exception {
        File file = new File(folder, name);
        // Uses the first TIFF writer ImageIO finds, and writes each string as its own 800 by 300
        // page in the order given.
        javax.imageio.ImageWriter writer = javax.imageio.ImageIO.getImageWritersByFormatName("tiff").next();
        try (javax.imageio.stream.ImageOutputStream out = javax.imageio.ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (String text : pageTexts) {
                writer.writeToSequence(new javax.imageio.IIOImage(image(text, 800, 300), null, null), null);
            }
            writer.endWriteSequence();
        }
        return file;
    }

    static java.util.List<java.awt.image.BufferedImage> readImages(File file) throws Exception {
        java.util.List<java.awt.image.BufferedImage> result = new java.util.ArrayList<java.awt.image.BufferedImage>();
        try (javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(file)) {
            javax.imageio.ImageReader reader = javax.imageio.ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            // getNumImages(true) lets the reader scan the whole stream, so every page of a
            // multi-page file is read in order.
            for (int i = 0; i < reader.getNumImages(true); i++) {
                result.add(reader.read(i));
            }
        }
        return result;
    }

    /**
     * Decodes the whole file as UTF-8, so tests can compare the output with exact strings.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
