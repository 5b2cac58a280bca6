/*
 * Runs a document conversion, either once from a saved preferences file or repeatedly through
 * dialogs. main loads the native libraries, shares a thread pool with the imaging library and
 * calls run. run builds the conversion preferences and attaches an OCR engine, raster codecs, a
 * document writer and an optional file cache to them. It then loops, handing each conversion to
 * the preferences, and disposes the OCR engine and codecs in a finally block. Whether an error
 * message was recorded decides the exit status.
 */
package zalsaVel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;

import belvira.LTLibrary;
import belvira.Platform;
import belvira.RasterDefaults;
import belvira.annotations.java.Tools;
import belvira.annotations.rendering.AnnJavaRenderingEngine;
import belvira.caching.FileCache;
import belvira.codecs.RasterCodecs;
import belvira.demos.DemoUtilities;
import belvira.demos.DocumentConverterDialog;
import belvira.demos.DocumentConverterPreferences;
import belvira.document.ConvertRedactionOptions;
import belvira.document.DocumentFactory;
import belvira.document.LEADDocument;
import belvira.document.LoadFromCacheOptions;
import belvira.document.writer.DocumentWriter;
import belvira.ocr.OcrEngine;
import belvira.ocr.OcrEngineManager;
import belvira.ocr.OcrEngineType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private final static Logger log = LoggerFactory.getLogger(Main.class);
    /**
     * Controls the conversion loop in run. It starts true and is set false when the dialog is
     * cancelled, when the user declines another conversion, or after the single silent pass; being
     * static, nothing resets it.
     */
    private static boolean more = true;
    private static ExecutorService service;

    /**
     * Sets the loader path, then loads each native module in turn, skipping the machine-learning
     * module on macOS. Any exception is printed and reported as false, so main returns before
     * creating the pool or checking the licence.
     */
    public static boolean loadLibraries() {
        try {
            Platform.setLibPath(DemoUtilities.getLibPath());
	        Platform.loadLibrary(LTLibrary.BELVIRA);
            Platform.loadLibrary(LTLibrary.CODECS);
            Platform.loadLibrary(LTLibrary.IMAGE_PROCESSING_COLOR);
            Platform.loadLibrary(LTLibrary.IMAGE_PROCESSING_CORE);
            Platform.loadLibrary(LTLibrary.IMAGE_PROCESSING_EFFECTS);
            Platform.loadLibrary(LTLibrary.SVG);
            Platform.loadLibrary(LTLibrary.PDF);
            Platform.loadLibrary(LTLibrary.DOCUMENT_WRITER);
            Platform.loadLibrary(LTLibrary.OCR);
            Platform.loadLibrary(LTLibrary.DOCUMENT);
            Platform.loadLibrary(LTLibrary.DOCUMENT_CONVERTER);

		    if (!Platform.isMac()) {
                Platform.loadLibrary(LTLibrary.ML);
            }
	
	    }
        catch (Exception e) {
		    e.printStackTrace();
            return false;
        }

        return true;
    }

    public static void main(String[] args) {
        if (!loadLibraries())
            return;

        // Only exactly one argument selects the preferences-file mode; with zero or two arguments
        // the path is null and the interactive flow runs.
        String path = args.length == 1 ? args[0] : null;
        // The exit status is run's result: 0 on success, nonzero when the licence is refused, a
        // conversion recorded an error or an exception escaped run.
        int result = 1;
        try {
            // The pool has one thread per processor and is shared with the imaging library through
            // RasterDefaults. Pool threads are non-daemon, so the finally block shuts the pool
            // down before the exit.
            service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            RasterDefaults.setExecutorService(service);
            result = run(path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (service != null) {
                service.shutdown();
            }
        }
        // Besides passing run's result on as the status, System.exit ends any non-daemon threads
        // still alive, such as the one the dialogs start.
        System.exit(result);
    }

    /**
     * Returns -1 when the licence cannot be set, otherwise 1 if the preferences hold an error
     * message after the loop and 0 if not. Exceptions thrown outside the per-conversion handler
     * propagate to main.
     */
    private static int run(String path) {
        // Set the runtime license
    	if(DemoUtilities.setLicense() == false){
    		System.out.println("Please Set Your Runtime License...\nExiting Demo...");
    		return -1;
    	}

        if (log.isTraceEnabled()) {
            log.trace("Run with {}", path);
        }

        DemoUtilities.setShadowFonts();
        System.out.println("BELVIRA Document Converter Demo");

        ConvertRedactionOptions options = null;

        DocumentConverterPreferences preferences;
        // With a path, preferences come from that file and every dialog is suppressed. Otherwise
        // the demo and XML file names are set before load() so the stored preferences are found
        // under them.
        if (!DemoUtilities.isNullOrEmpty(path)) {
            preferences = DocumentConverterPreferences.load(path);
            preferences.setIsSilentMode(true);
        } else {
        	DocumentConverterPreferences.setDemoName("Document Converter Demo");
            DocumentConverterPreferences.setXmlFileName("ZalsaVel");
            preferences = DocumentConverterPreferences.load();
            preferences.setIsSilentMode(false);
        }

        // Initialize annotations resources
        try {
            // An annotation engine is created only when the preferences have none; an exception
            // while loading its resources is caught here and the run continues.
            if (preferences.getAnnRenderingEngine() == null) {
                preferences.setAnnRenderingEngineInstance(new AnnJavaRenderingEngine());
                preferences.getAnnRenderingEngine().setResources(Tools.loadResources());
             }
        } catch (Exception ex) {
        }
        
        // Start the OCR engine
        if (!(preferences.getIsSilentMode())) {
            // ask them if they want to start the OCR engine
            if (JOptionPane.showConfirmDialog(null, "Do you want to use the OCR Engine?", "Use OCR?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The engine is created from the type already stored in the preferences, since
                // InitOcrEngine reads it before this type is assigned.
                preferences.setOcrEngineInstance(InitOcrEngine(preferences));
                preferences.setOcrEngineType(OcrEngineType.LEAD);
            }
        } else {
            // in silent mode the OCR engine is always started
            preferences.setOcrEngineInstance(InitOcrEngine(preferences));
        }

        // The codecs start from the options of the document factory's codec template; a configured
        // options file, if any, is loaded over them, and a failure there is only printed.
        RasterCodecs codecs = new RasterCodecs();
        codecs.setOptions(DocumentFactory.getRasterCodecsTemplate().getOptions().clone());
        preferences.setRasterCodecsInstance(codecs);
        if (!DemoUtilities.isNullOrEmpty(preferences.getRasterCodecsOptionsPath())) {
            try {
                preferences.getRasterCodecs().loadOptions(preferences.getRasterCodecsOptionsPath());
            } catch (Exception ex) {
                System.out.println(String.format("Exception while creating RasterCodecs: %s", ex.getMessage()));
            }
        }

        // The engines are disposed even when the writer options or the cache fail to load.
        try {
            // An exception while loading writer options skips the loop, runs the finally block and
            // propagates out of run.
            preferences.setDocumentWriterInstance(new DocumentWriter());
            if (!DemoUtilities.isNullOrEmpty(preferences.getDocumentWriterOptionsPath())) {
                preferences.getDocumentWriter().loadOptions(preferences.getDocumentWriterOptionsPath());
            }

            // A cache is built only when a cache directory is configured; otherwise it stays null
            // and is passed as null to the cache load below.
            FileCache cache = null;
            if (!DemoUtilities.isNullOrEmpty(preferences.getCacheDirectory())) {
                cache = new FileCache();
                cache.setCacheDirectory(preferences.getCacheDirectory());
                cache.setDataSerializationMode(preferences.getCacheDataSerializationMode());
                cache.setPolicySerializationMode(preferences.getCachePolicySerializationMode());
            }

            while (more) {
                System.out.println("Obtaining conversion options");

                // set the conversion options
                if (!(preferences.getIsSilentMode())) {
                    try {
                        DocumentConverterDialog dialog = new DocumentConverterDialog();
                        // The dialog edits a clone, so Cancel leaves the current preferences
                        // untouched. On OK the edited preferences and redaction options replace
                        // the current ones, and those options are shown again in the next dialog.
                        dialog.setDocumentConverterPreferences(preferences.clone());
                        dialog.setRedactionOptions(options);
                        dialog.showDialog();

                        if (dialog.getDialogResult() == DocumentConverterDialog.DialogResults.OK) {
                            preferences = dialog.getDocumentConverterPreferences().clone();
                            options = dialog.getRedactionOptions();
                        } else {
                            more = false;
                        }
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                }

                // convert the file/document
                if (more) {
                    try {
                        if (!preferences.getIsSilentMode()) {
                            // Interactive settings are saved before converting, so they persist
                            // even when the conversion fails.
                            preferences.save();
                        }

                        // With a document ID the document is loaded from the cache and disposed
                        // after its conversion whether or not it succeeds; without one, run
                        // receives nulls and works from the preferences alone.
                        if (preferences.getDocumentId() != null) {
                        	LoadFromCacheOptions cacheOptions = new LoadFromCacheOptions();
                        	cacheOptions.setCache(cache);
                        	cacheOptions.setDocumentId(preferences.getDocumentId());
                            cacheOptions.setUserToken(preferences.getDocumentUserToken());
                            LEADDocument document = DocumentFactory.loadFromCache(cacheOptions);

                            if (document == null) {
                                throw new RuntimeException(String.format("Could not load document with ID '%s' from the cache", preferences.getDocumentId()));
                            }

                            try {
                                preferences.run(cache, document, null, options);
                            } finally {
                                document.dispose();
                            }
                        } else {
                            preferences.run(null, null, null, options);
                        }
                    } catch (Exception ex) {
                        // One failed conversion does not end the loop. An empty message falls back
                        // to the class name, so a NullPointerException with no message prints
                        // "java.lang.NullPointerException". Only silent mode records the message,
                        // which makes run return 1.
                        String errorMessage = ex.getMessage();
                        if (DemoUtilities.isNullOrEmpty(errorMessage)) {
                            errorMessage = ex.getClass().getName();
                        }
                        System.out.println(errorMessage);
                        if (preferences.getIsSilentMode()) {
                            preferences.setErrorMessage(errorMessage);
                        }
                    }
                }

                if (more) {
                    if (!(preferences.getIsSilentMode())) {
                        // Interactive mode asks before each further conversion, while silent mode
                        // always stops after one pass.
                        more = JOptionPane.showConfirmDialog(null, "Do you want to convert more documents?", "Convert more?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
                    } else {
                        more = false;
                    }
                }
            }
        } finally {
            // Stop the OCR engine
            // Making sure the object is valid before disposing
            if (preferences.getOcrEngine() != null) {
                preferences.getOcrEngine().dispose();
            }

            // Free the RasterCodecs
            // Making sure the object is valid before disposing
            if (preferences.getRasterCodecs() != null) {
                preferences.getRasterCodecs().dispose();
            }
        }

        // Only silent mode has a path, so the preferences, including any recorded error message,
        // are written back to the file they came from.
        if (path != null) {
            preferences.save(path);
        }

        return preferences.getErrorMessage() != null ? 1 : 0;
    }

    /**
     * Creates an engine of the type stored in the preferences and starts it from the configured
     * runtime directory, falling back to the demo's default when none is set. On any failure a
     * created engine is disposed and null is returned, so conversion continues without OCR and the
     * final cleanup skips the null engine.
     */
    private static OcrEngine InitOcrEngine(DocumentConverterPreferences preferences) {
        OcrEngine engine = null;
        OcrEngineType ocrEngineType = preferences.getOcrEngineType();
        try {
            System.out.println("Starting OCR engine");
            engine = OcrEngineManager.createEngine(ocrEngineType);
            String ocrEngineRuntimeDir = preferences.getOcrEngineRuntimePath();
            if (ocrEngineRuntimeDir == null) {
                ocrEngineRuntimeDir = DemoUtilities.getOcrEngineRuntimePath();
            }

            engine.startup(null, null, null, ocrEngineRuntimeDir);
        } catch (Exception ex) {
            if (engine != null) {
                engine.dispose();
                engine = null;
            }

            String errorMessage = String.format("Failed to start the OCR engine. The demo will continue running without OCR functionality and you will not be able to parse text from non-document files such as TIFF or Raster PDF.\n\nError message:\n%s", ex.getMessage());
            System.out.println(errorMessage);
        }

        return engine;
    }
}
