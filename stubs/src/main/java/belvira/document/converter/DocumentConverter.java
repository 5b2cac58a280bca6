// Stand-in for the imaging SDK's document converter: loads the input through DocumentFactory, prepares each page (preprocessing, recognition with the OCR engine, redaction, annotations), and writes it through the DocumentWriter or, for DocumentFormat.USER, through RasterCodecs.
package belvira.document.converter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import belvira.RasterDefaults;
import belvira.RasterException;
import belvira.RasterImageFormat;
import belvira.annotations.engine.AnnCodecs;
import belvira.annotations.engine.AnnObject;
import belvira.annotations.engine.AnnRenderingEngine;
import belvira.codecs.RasterCodecs;
import belvira.document.AnnotationsRedactionOptions;
import belvira.document.DocumentFactory;
import belvira.document.DocumentPage;
import belvira.document.DocumentRedactionMode;
import belvira.document.DocumentWord;
import belvira.document.LEADDocument;
import belvira.document.LoadDocumentOptions;
import belvira.document.writer.DocumentFormat;
import belvira.document.writer.DocumentWriter;
import belvira.ocr.OcrEngine;

public class DocumentConverter {
    private final DocumentConverterJobs jobs = new DocumentConverterJobs(this);
    private final DocumentConverterOptions options = new DocumentConverterOptions();
    private final DocumentConverterPreprocessor preprocessor = new DocumentConverterPreprocessor();
    private final DocumentConverterDiagnostics diagnostics = new DocumentConverterDiagnostics();
    private LoadDocumentOptions loadDocumentOptions = new LoadDocumentOptions();
    private AnnRenderingEngine annRenderingEngine;
    private OcrEngine ocrEngine;
    private DocumentWriter documentWriter;

    /** Thrown inside a job when the error mode is ABORT. */
    private static class AbortException extends RuntimeException {
    }

    public DocumentConverterJobs getJobs() { return jobs; }
    public DocumentConverterOptions getOptions() { return options; }
    public DocumentConverterPreprocessor getPreprocessor() { return preprocessor; }
    public DocumentConverterDiagnostics getDiagnostics() { return diagnostics; }
    public LoadDocumentOptions getLoadDocumentOptions() { return loadDocumentOptions; }
    public void setLoadDocumentOptions(LoadDocumentOptions value) { loadDocumentOptions = value; }
    public void setAnnRenderingEngineInstance(AnnRenderingEngine value) { annRenderingEngine = value; }
    public void setDocumentWriterInstance(DocumentWriter value) { documentWriter = value; }

    /**
     * The autoDispose argument is ignored in this stub and dispose() has an empty body, so the
     * engine is never disposed here, unlike the SDK's converter, which disposes an engine handed
     * over with autoDispose true when the converter itself is disposed.
     */
    public void setOcrEngineInstance(OcrEngine value, boolean autoDispose) {
        ocrEngine = value;
    }

    public void dispose() {
    }

    private void error(DocumentConverterJob job, String operation, int page, Exception ex) {
        diagnostics.trace("Error in %s (page %s): %s", operation, page, ex.getMessage());
        job.getErrors().add(new DocumentConverterJobError(operation, page, ex));
        if (options.getJobErrorMode() == DocumentConverterJobErrorMode.ABORT) {
            throw new AbortException();
        }
    }

    void run(DocumentConverterJob job) {
        DocumentConverterJobData data = job.getJobData();
        diagnostics.trace("Job '%s' started", data.getJobName());
        try {
            LEADDocument document = data.getDocument();
            if (document == null) {
                diagnostics.trace("Loading %s", data.getInputDocumentFileName());
                try {
                    document = DocumentFactory.loadFromFile(data.getInputDocumentFileName(), loadDocumentOptions);
                } catch (Exception ex) {
                    job.getErrors().add(new DocumentConverterJobError("LoadDocument", 0, ex));
                    throw new AbortException();
                }
            }
            int count = document.getPages().size();
            int first = data.getInputDocumentFirstPageNumber();
            int last = data.getInputDocumentLastPageNumber() == -1 ? count : data.getInputDocumentLastPageNumber();
            if (first < 1 || last > count || first > last) {
                job.getErrors().add(new DocumentConverterJobError("LoadDocument", 0, new RasterException(RasterException.FAILURE,
                        String.format("Page range %s..%s is outside the document's %s pages", first, last, count))));
                throw new AbortException();
            }
            DocumentFormat format = data.getDocumentFormat();
            AnnotationsRedactionOptions redaction = document.getAnnotations().getRedactionOptions().getConvertOptions();
            DocumentRedactionMode redactionMode = redaction != null ? redaction.getMode() : DocumentRedactionMode.NONE;

            List<DocumentPage> pages = preparePages(job, document, first, last, format);
            List<AnnObject> annotations = new ArrayList<AnnObject>();
            List<DocumentPage> output = new ArrayList<DocumentPage>();
            for (DocumentPage page : pages) {
                if (page == null) {
                    continue;
                }
                List<AnnObject> pageObjects = new ArrayList<AnnObject>();
                for (AnnObject object : document.getAnnotations().getObjects()) {
                    if (object.getPageNumber() == page.getPageNumber()) {
                        pageObjects.add(object.clone());
                    }
                }
                if (redactionMode != DocumentRedactionMode.NONE) {
                    applyRedaction(page, pageObjects, redaction.getReplaceCharacter(), redactionMode == DocumentRedactionMode.APPLY_THEN_RASTERIZE);
                    pageObjects.removeIf(AnnObject::isRedaction);
                }
                if (data.getAnnotationsMode() == DocumentConverterAnnotationsMode.OVERLAY && !pageObjects.isEmpty()) {
                    diagnostics.trace("Drawing %s annotations on page %s", pageObjects.size(), page.getPageNumber());
                    overlay(page, pageObjects);
                }
                for (AnnObject object : pageObjects) {
                    object.setPageNumber(output.size() + 1);
                    annotations.add(object);
                }
                output.add(page);
            }

            writeOutput(job, output, annotations);
            writeAnnotations(job, annotations);
            job.setStatus(job.getErrors().isEmpty() ? DocumentConverterJobStatus.SUCCESS : DocumentConverterJobStatus.SUCCESS_WITH_ERRORS);
        } catch (AbortException ex) {
            job.setStatus(DocumentConverterJobStatus.ABORTED);
        }
        diagnostics.trace("Job '%s' ended: %s", data.getJobName(), job.getStatus());
    }

    private static boolean needsText(DocumentFormat format) {
        return format == DocumentFormat.TEXT || format == DocumentFormat.XLS || format == DocumentFormat.ALTO_XML;
    }

    /** Prepares the pages first..last on the executor that the program handed over, or one by one; a skipped or failed page is null. */
    private List<DocumentPage> preparePages(DocumentConverterJob job, LEADDocument document, int first, int last, DocumentFormat format) {
        List<Callable<DocumentPage>> tasks = new ArrayList<Callable<DocumentPage>>();
        for (int n = first; n <= last; n++) {
            DocumentPage source = document.getPages().get(n - 1);
            tasks.add(() -> preparePage(source, format));
        }
        List<DocumentPage> result = new ArrayList<DocumentPage>();
        ExecutorService executor = RasterDefaults.getExecutorService();
        List<Future<DocumentPage>> futures = new ArrayList<Future<DocumentPage>>();
        if (options.getUseThreads() && executor != null && !executor.isShutdown()) {
            diagnostics.trace("Preparing pages %s..%s on the shared executor", first, last);
            for (Callable<DocumentPage> task : tasks) {
                futures.add(executor.submit(task));
            }
        }
        for (int i = 0; i < tasks.size(); i++) {
            try {
                result.add(futures.isEmpty() ? tasks.get(i).call() : futures.get(i).get());
            } catch (Exception ex) {
                Exception cause = ex instanceof ExecutionException && ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
                result.add(null);
                error(job, "Recognize", first + i, cause);
            }
        }
        return result;
    }

    private DocumentPage preparePage(DocumentPage source, DocumentFormat format) {
        diagnostics.trace("Preparing page %s", source.getPageNumber());
        DocumentPage page = source.copy();
        if (page.getRasterPage() && page.getImage() != null) {
            if (preprocessor.getInvert()) {
                diagnostics.trace("Inverting page %s", page.getPageNumber());
                page.setImage(PageProcessing.invert(page.getImage()));
            }
            if (preprocessor.getDeskew()) {
                double angle = PageProcessing.findSkew(page.getImage());
                diagnostics.trace("Deskewing page %s by %.2f degrees", page.getPageNumber(), angle);
                page.setImage(PageProcessing.rotate(page.getImage(), -angle));
            }
            if (preprocessor.getOrient() && ocrEngine != null && ocrEngine.isStarted()) {
                int degrees = ocrEngine.detectOrientation(page.getImage());
                diagnostics.trace("Orienting page %s by %s degrees", page.getPageNumber(), degrees);
                page.setImage(PageProcessing.rotateRight(page.getImage(), degrees));
                page.setWidth(page.getImage().getWidth() * 72.0 / page.getResolution());
                page.setHeight(page.getImage().getHeight() * 72.0 / page.getResolution());
            }
        }
        DocumentConverterSvgImagesRecognitionMode mode = options.getSvgImagesRecognitionMode();
        boolean image = page.getRasterPage() || !options.getEnableSvgConversion();
        boolean recognize = mode == DocumentConverterSvgImagesRecognitionMode.ALWAYS
                || (image && mode == DocumentConverterSvgImagesRecognitionMode.AUTO);
        if (!options.getEnableSvgConversion()) {
            // Without SVG conversion the page goes through as an image; its text is only what is recognised
            page.setImage(page.render(page.getResolution()));
            page.getWords().clear();
            page.setRasterPage(true);
        }
        if (recognize && ocrEngine != null && ocrEngine.isStarted()) {
            diagnostics.trace("Recognizing page %s", page.getPageNumber());
            BufferedImage pageImage = page.getImage() != null ? page.getImage() : page.render(page.getResolution());
            List<DocumentWord> words = ocrEngine.recognize(pageImage, page.getResolution());
            page.getWords().clear();
            page.getWords().addAll(words);
        } else if (image && needsText(format)) {
            throw new RasterException(RasterException.FAILURE, String.format("Page %s is an image: an OCR engine is needed to get its text", page.getPageNumber()));
        }
        if (options.getEmptyPageMode() == DocumentConverterEmptyPageMode.SKIP && page.getWords().isEmpty()
                && (page.getImage() == null || PageProcessing.isBlank(page.getImage()))) {
            diagnostics.trace("Skipping empty page %s", page.getPageNumber());
            return null;
        }
        return page;
    }

    /** Removes what lies under each redaction object: covered words become the replace character (or go), the image area is filled. */
    private void applyRedaction(DocumentPage page, List<AnnObject> objects, char replaceCharacter, boolean rasterize) {
        boolean redacted = false;
        for (AnnObject object : objects) {
            if (!object.isRedaction()) {
                continue;
            }
            redacted = true;
            diagnostics.trace("Redacting an area of page %s", page.getPageNumber());
            List<DocumentWord> kept = new ArrayList<DocumentWord>();
            for (DocumentWord word : page.getWords()) {
                if (!object.covers(word.getX(), word.getY(), word.getWidth(), word.getHeight())) {
                    kept.add(word);
                } else if (replaceCharacter != 0) {
                    word.setText(String.valueOf(replaceCharacter).repeat(word.getText().length()));
                    kept.add(word);
                }
            }
            page.getWords().clear();
            page.getWords().addAll(kept);
            if (page.getImage() != null) {
                Graphics2D g = page.getImage().createGraphics();
                double scale = page.getImage().getWidth() / page.getWidth();
                g.setColor(Color.BLACK);
                g.fillRect((int) (object.getX() * scale), (int) (object.getY() * scale), (int) Math.ceil(object.getWidth() * scale), (int) Math.ceil(object.getHeight() * scale));
                g.dispose();
            }
        }
        if (redacted && rasterize) {
            BufferedImage image = page.render(page.getResolution());
            page.setImage(image);
            page.getWords().clear();
            page.setRasterPage(true);
        }
    }

    private void overlay(DocumentPage page, List<AnnObject> objects) {
        BufferedImage image = page.render(page.getResolution());
        Graphics2D g = image.createGraphics();
        annRenderingEngine.render(g, objects, page.getResolution() / 72.0);
        g.dispose();
        page.setImage(image);
        page.setRasterPage(true);
        objects.clear();
    }

    private void writeOutput(DocumentConverterJob job, List<DocumentPage> pages, List<AnnObject> annotations) {
        DocumentConverterJobData data = job.getJobData();
        String outputFile = data.getOutputDocumentFileName();
        try {
            if (data.getDocumentFormat() == DocumentFormat.USER) {
                writeRaster(job, pages);
            } else {
                if (documentWriter == null) {
                    throw new RasterException(RasterException.FAILURE, "No document writer was set");
                }
                diagnostics.trace("Writing %s pages as %s to %s", pages.size(), data.getDocumentFormat(), outputFile);
                boolean embed = data.getAnnotationsMode() == DocumentConverterAnnotationsMode.EMBED;
                if (embed && data.getDocumentFormat() != DocumentFormat.PDF) {
                    error(job, "SaveAnnotations", 0, new RasterException(RasterException.FAILURE, "Annotations can be embedded only in PDF output"));
                }
                List<String> extraFiles = documentWriter.write(data.getDocumentFormat(), new File(outputFile), pages, embed ? annotations : null);
                job.getOutputDocumentFiles().add(outputFile);
                job.getOutputFiles().add(outputFile);
                job.getOutputDocumentExtraFiles().addAll(extraFiles);
                job.getOutputFiles().addAll(extraFiles);
            }
        } catch (AbortException ex) {
            throw ex;
        } catch (Exception ex) {
            error(job, "SaveDocument", 0, ex);
        }
    }

    private void writeRaster(DocumentConverterJob job, List<DocumentPage> pages) {
        DocumentConverterJobData data = job.getJobData();
        RasterImageFormat format = data.getRasterImageFormat();
        if (format == null || format == RasterImageFormat.UNKNOWN) {
            throw new RasterException(RasterException.INVALID_FORMAT, "No raster image format was set for the output");
        }
        if (pages.isEmpty()) {
            throw new RasterException(RasterException.FAILURE, "No page to write");
        }
        RasterCodecs codecs = DocumentFactory.getRasterCodecsTemplate();
        int dpi = codecs.getOptions().getResolution();
        List<BufferedImage> images = new ArrayList<BufferedImage>();
        for (DocumentPage page : pages) {
            BufferedImage image = page.getRasterPage() && page.getImage() != null ? page.getImage() : page.render(dpi);
            images.add(image);
        }
        String outputFile = data.getOutputDocumentFileName();
        if (format.isMultiPage() || pages.size() == 1) {
            diagnostics.trace("Writing %s pages as %s to %s", pages.size(), format, outputFile);
            codecs.save(images, new File(outputFile), format, data.getRasterImageBitsPerPixel());
            job.getOutputDocumentFiles().add(outputFile);
            job.getOutputFiles().add(outputFile);
            return;
        }
        String name = outputFile;
        int dot = name.lastIndexOf('.');
        if (dot > name.lastIndexOf(File.separatorChar)) {
            name = name.substring(0, dot);
        }
        for (int i = 0; i < pages.size(); i++) {
            String template = options.getPageNumberingTemplate() != null ? options.getPageNumberingTemplate() : DocumentConverterOptions.DEFAULT_PAGE_NUMBERING_TEMPLATE;
            String pageFile = template.replace("##name##", name).replace("##page##", Integer.toString(pages.get(i).getPageNumber()))
                    .replace("##extension##", format.getExtension());
            try {
                diagnostics.trace("Writing page %s as %s to %s", pages.get(i).getPageNumber(), format, pageFile);
                List<BufferedImage> one = new ArrayList<BufferedImage>();
                one.add(images.get(i));
                codecs.save(one, new File(pageFile), format, data.getRasterImageBitsPerPixel());
                job.getOutputDocumentFiles().add(pageFile);
                job.getOutputFiles().add(pageFile);
            } catch (AbortException ex) {
                throw ex;
            } catch (Exception ex) {
                error(job, "SavePage", pages.get(i).getPageNumber(), ex);
            }
        }
    }

    private void writeAnnotations(DocumentConverterJob job, List<AnnObject> annotations) {
        DocumentConverterJobData data = job.getJobData();
        if (data.getAnnotationsMode() != DocumentConverterAnnotationsMode.EXTERNAL) {
            return;
        }
        String fileName = data.getOutputAnnotationsFileName();
        if (fileName == null || fileName.isEmpty()) {
            fileName = data.getOutputDocumentFileName() + ".ann.xml";
        }
        try {
            diagnostics.trace("Writing %s annotations to %s", annotations.size(), fileName);
            AnnCodecs.save(annotations, new File(fileName));
            job.getOutputAnnotationFiles().add(fileName);
            job.getOutputFiles().add(fileName);
        } catch (Exception ex) {
            error(job, "SaveAnnotations", 0, ex);
        }
    }
}
