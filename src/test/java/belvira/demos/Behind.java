package belvira.demos;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import belvira.annotations.java.Tools;
import belvira.annotations.rendering.AnnJavaRenderingEngine;
import belvira.codecs.RasterCodecs;
import belvira.document.ConvertRedactionOptions;
import belvira.document.DocumentFactory;
import belvira.document.writer.DocumentWriter;
import belvira.ocr.OcrEngine;
import belvira.ocr.OcrEngineManager;
import belvira.ocr.OcrEngineType;

/** Test helper: does what Main.run does behind the licence check, for silent mode. */
final class Behind {
    private Behind() {
    }

    static OcrEngine startOcr(String runtimeFolder) {
        OcrEngine engine = OcrEngineManager.createEngine(OcrEngineType.LEAD);
        engine.startup(null, null, null, runtimeFolder != null ? runtimeFolder : DemoUtilities.getOcrEngineRuntimePath());
        return engine;
    }

    /** Saves the preferences, loads them back as Main does for a preferences file, and sets the instances. */
    static DocumentConverterPreferences load(DocumentConverterPreferences preferences, File folder, OcrEngine engine) throws Exception {
        File file = new File(folder, "preferences.xml");
        preferences.setOpenOutputDocument(false);
        preferences.save(file.getPath());
        DocumentConverterPreferences result = DocumentConverterPreferences.load(file.getPath());
        result.setIsSilentMode(true);
        return instances(result, engine);
    }

    static DocumentConverterPreferences instances(DocumentConverterPreferences preferences, OcrEngine engine) {
        DemoUtilities.setShadowFonts();
        preferences.setAnnRenderingEngineInstance(new AnnJavaRenderingEngine());
        preferences.getAnnRenderingEngine().setResources(Tools.loadResources());
        preferences.setOcrEngineInstance(engine);
        RasterCodecs codecs = new RasterCodecs();
        codecs.setOptions(DocumentFactory.getRasterCodecsTemplate().getOptions().clone());
        preferences.setRasterCodecsInstance(codecs);
        if (!DemoUtilities.isNullOrEmpty(preferences.getRasterCodecsOptionsPath())) {
            codecs.loadOptions(preferences.getRasterCodecsOptionsPath());
        }
        preferences.setDocumentWriterInstance(new DocumentWriter());
        if (!DemoUtilities.isNullOrEmpty(preferences.getDocumentWriterOptionsPath())) {
            preferences.getDocumentWriter().loadOptions(preferences.getDocumentWriterOptionsPath());
        }
        return preferences;
    }

    static File text(File folder, String name, String text) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static DocumentConverterPreferences preferences(File input, File output, belvira.document.writer.DocumentFormat format) {
        DocumentConverterPreferences p = new DocumentConverterPreferences();
        p.setInputDocumentFileName(input.getPath());
        p.setOutputDocumentFileName(output.getPath());
        p.setDocumentFormat(format);
        p.setEnableTrace(false);
        return p;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static ConvertRedactionOptions noRedaction() {
        return null;
    }
}
