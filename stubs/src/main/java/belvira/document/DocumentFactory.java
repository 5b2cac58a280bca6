// Stand-in for the imaging SDK's document factory: loads PDF files through PDFBox (each page's words with positions, and the page drawn as an image), raster images through RasterCodecs/ImageIO, and plain text files; stores and loads documents in a cache.
package belvira.document;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import belvira.RasterException;
import belvira.annotations.engine.AnnCodecs;
import belvira.annotations.engine.AnnObject;
import belvira.caching.CacheItemPolicy;
import belvira.codecs.RasterCodecs;

public final class DocumentFactory {
    /** Text pages: 12 point monospaced lines, 14 points apart, one inch margins, on US Letter. */
    public static final double TEXT_CHAR_WIDTH = 7.2;
    public static final double TEXT_LINE_HEIGHT = 14;
    static final double TEXT_FONT_SIZE = 12;
    static final double MARGIN = 72;
    static final int TEXT_LINES_PER_PAGE = 46;

    private static RasterCodecs rasterCodecsTemplate = new RasterCodecs();

    private DocumentFactory() {
    }

    public static RasterCodecs getRasterCodecsTemplate() {
        return rasterCodecsTemplate;
    }

    public static void setRasterCodecsTemplate(RasterCodecs value) {
        rasterCodecsTemplate = value;
    }

    public static LEADDocument loadFromFile(String fileName, LoadDocumentOptions options) {
        if (options == null) {
            options = new LoadDocumentOptions();
        }
        File file = new File(fileName);
        if (!file.isFile()) {
            throw new RasterException(RasterException.FILE_NOT_FOUND, "File not found: " + fileName);
        }
        LEADDocument document = new LEADDocument();
        document.setDocumentId(UUID.randomUUID().toString().replace("-", ""));
        document.setUri(file.getAbsoluteFile().toURI());
        try {
            byte[] head = new byte[5];
            int read;
            try (InputStream in = new FileInputStream(file)) {
                read = in.read(head);
            }
            int resolution = rasterCodecsTemplate.getOptions().getResolution();
            List<BufferedImage> images;
            if (read == 5 && new String(head, StandardCharsets.ISO_8859_1).equals("%PDF-")) {
                loadPdf(file, document, resolution, options.getLoadEmbeddedAnnotations());
            } else if ((images = rasterCodecsTemplate.loadPages(file)) != null) {
                for (BufferedImage image : images) {
                    DocumentPage page = new DocumentPage();
                    page.setRasterPage(true);
                    page.setResolution(resolution);
                    page.setWidth(image.getWidth() * 72.0 / resolution);
                    page.setHeight(image.getHeight() * 72.0 / resolution);
                    page.setImage(image);
                    document.getPages().add(page);
                }
            } else {
                loadText(readText(file), document);
            }
        } catch (RasterException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RasterException(RasterException.INVALID_FORMAT, "Cannot load " + fileName + ": " + ex.getMessage(), ex);
        }
        for (int i = 0; i < document.getPages().size(); i++) {
            document.getPages().get(i).setPageNumber(i + 1);
        }
        if (!options.getLoadEmbeddedAnnotations() && options.getAnnotationsUri() != null) {
            document.getAnnotations().getObjects().addAll(AnnCodecs.load(new File(options.getAnnotationsUri())));
        }
        if (options.getRedactionOptions() != null) {
            document.getAnnotations().setRedactionOptions(options.getRedactionOptions());
        }
        if (options.getCache() != null && options.getUseCache()) {
            document.setUserToken(options.getUserToken());
            options.getCache().add(document.getDocumentId(), document, new CacheItemPolicy());
        }
        return document;
    }

    /**
     * The document stored in the cache under the ID; null when the cache holds none. A document
     * stored with a user token is refused to any other token.
     */
    public static LEADDocument loadFromCache(LoadFromCacheOptions options) {
        if (options.getCache() == null || options.getDocumentId() == null) {
            return null;
        }
        Object item = options.getCache().get(options.getDocumentId());
        if (!(item instanceof LEADDocument)) {
            return null;
        }
        LEADDocument document = (LEADDocument) item;
        if (document.getUserToken() != null && !document.getUserToken().equals(options.getUserToken())) {
            throw new RasterException(RasterException.FAILURE, String.format("The user token does not match the one document '%s' was stored with", options.getDocumentId()));
        }
        return document;
    }

    private static String readText(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        for (byte b : data) {
            if (b == 0) {
                throw new RasterException(RasterException.INVALID_FORMAT, "Unsupported file format: " + file);
            }
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException ex) {
            return new String(data, StandardCharsets.ISO_8859_1);
        }
    }

    /** Lays a text out in pages: a form feed or every TEXT_LINES_PER_PAGE lines starts a page. */
    private static void loadText(String text, LEADDocument document) {
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        for (String pageText : text.replace("\r\n", "\n").replace('\r', '\n').split("\f", -1)) {
            String[] lines = pageText.split("\n", -1);
            int count = lines.length;
            if (count > 1 && lines[count - 1].isEmpty()) {
                count--;
            }
            for (int start = 0; start < Math.max(count, 1); start += TEXT_LINES_PER_PAGE) {
                DocumentPage page = new DocumentPage();
                for (int l = start; l < Math.min(count, start + TEXT_LINES_PER_PAGE); l++) {
                    String line = lines[l].replace("\t", "    ");
                    int column = 0;
                    for (String word : line.split(" ", -1)) {
                        if (!word.isEmpty()) {
                            page.getWords().add(new DocumentWord(word, MARGIN + column * TEXT_CHAR_WIDTH,
                                    MARGIN + (l - start) * TEXT_LINE_HEIGHT, word.length() * TEXT_CHAR_WIDTH, TEXT_FONT_SIZE));
                        }
                        column += word.length() + 1;
                    }
                }
                document.getPages().add(page);
            }
        }
    }

    private static void loadPdf(File file, LEADDocument document, int resolution, boolean embeddedAnnotations) throws IOException {
        try (PDDocument pdf = Loader.loadPDF(file)) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                PDPage pdPage = pdf.getPage(i);
                PDRectangle box = pdPage.getCropBox();
                DocumentPage page = new DocumentPage();
                page.setWidth(box.getWidth());
                page.setHeight(box.getHeight());
                page.setResolution(resolution);
                page.setImage(renderer.renderImageWithDPI(i, resolution, ImageType.RGB));
                WordCollector collector = new WordCollector(page.getWords());
                collector.setStartPage(i + 1);
                collector.setEndPage(i + 1);
                collector.getText(pdf);
                document.getPages().add(page);
                if (embeddedAnnotations) {
                    for (PDAnnotation annotation : pdPage.getAnnotations()) {
                        String subtype = annotation.getSubtype();
                        String kind = "Square".equals(subtype) ? AnnObject.RECTANGLE
                                : "Redact".equals(subtype) ? AnnObject.REDACTION
                                : "FreeText".equals(subtype) ? AnnObject.TEXT : null;
                        if (kind != null) {
                            PDRectangle r = annotation.getRectangle();
                            document.getAnnotations().getObjects().add(new AnnObject(i + 1, kind, r.getLowerLeftX() - box.getLowerLeftX(),
                                    box.getUpperRightY() - r.getUpperRightY(), r.getWidth(), r.getHeight(), annotation.getContents()));
                        }
                    }
                }
            }
        }
    }

    /** Collects each word of a PDF page with its bounds, top left origin, in points. */
    private static class WordCollector extends PDFTextStripper {
        private final List<DocumentWord> words;

        WordCollector(List<DocumentWord> words) {
            this.words = words;
            setSortByPosition(true);
        }

        @Override
        protected void writeString(String text, List<TextPosition> positions) {
            List<TextPosition> word = new ArrayList<TextPosition>();
            for (TextPosition position : positions) {
                if (position.getUnicode().isBlank()) {
                    addWord(word);
                    word.clear();
                } else {
                    word.add(position);
                }
            }
            addWord(word);
        }

        private void addWord(List<TextPosition> word) {
            if (word.isEmpty()) {
                return;
            }
            StringBuilder text = new StringBuilder();
            double top = Double.MAX_VALUE;
            double bottom = 0;
            for (TextPosition p : word) {
                text.append(p.getUnicode());
                top = Math.min(top, p.getYDirAdj() - p.getFontSizeInPt() * 0.8);
                bottom = Math.max(bottom, p.getYDirAdj() + p.getFontSizeInPt() * 0.2);
            }
            TextPosition first = word.get(0);
            TextPosition last = word.get(word.size() - 1);
            double x = first.getXDirAdj();
            words.add(new DocumentWord(text.toString(), x, top, last.getXDirAdj() + last.getWidthDirAdj() - x, bottom - top));
        }
    }
}
