// Stand-in for the imaging SDK's document writer: keeps one options object per format and writes pages (their words with positions, and page images) as PDF (PDFBox), DOCX (a plain OOXML package), RTF, TEXT, HTML, ALTO XML, XLS (Apache POI), EMF and LTD (its own page format). DOC is not written: no served package writes it.
package belvira.document.writer;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import belvira.RasterColor;
import belvira.RasterException;
import belvira.annotations.engine.AnnObject;
import belvira.document.DocumentFactory;
import belvira.document.DocumentPage;
import belvira.document.DocumentWord;
import belvira.document.ShadowFonts;

public class DocumentWriter {
    private static final DocumentFormat[] SUPPORTED = { DocumentFormat.PDF, DocumentFormat.DOCX, DocumentFormat.RTF,
            DocumentFormat.TEXT, DocumentFormat.XLS, DocumentFormat.HTML, DocumentFormat.ALTO_XML, DocumentFormat.EMF, DocumentFormat.LTD };

    private final Map<DocumentFormat, DocumentOptions> options = new EnumMap<DocumentFormat, DocumentOptions>(DocumentFormat.class);

    public DocumentWriter() {
        options.put(DocumentFormat.PDF, new PdfDocumentOptions());
        options.put(DocumentFormat.DOC, new DocDocumentOptions());
        options.put(DocumentFormat.DOCX, new DocxDocumentOptions());
        options.put(DocumentFormat.RTF, new RtfDocumentOptions());
        options.put(DocumentFormat.HTML, new HtmlDocumentOptions());
        options.put(DocumentFormat.TEXT, new TextDocumentOptions());
        options.put(DocumentFormat.ALTO_XML, new AltoXmlDocumentOptions());
    }

    public static DocumentFormat[] getSupportedFormats() {
        return SUPPORTED.clone();
    }

    public static String getFormatFriendlyName(DocumentFormat format) {
        switch (format) {
        case PDF: return "Adobe Portable Document Format";
        case DOC: return "Microsoft Word 97-2003 Document";
        case DOCX: return "Microsoft Word Document";
        case RTF: return "Rich Text Format";
        case TEXT: return "Text";
        case HTML: return "Hyper Text Markup Language";
        case XLS: return "Microsoft Excel 97-2003 Workbook";
        case ALTO_XML: return "ALTO XML";
        case EMF: return "Windows Enhanced Metafile";
        case LTD: return "LTD Intermediate Document";
        default: return "Raster Image";
        }
    }

    public static String getFormatFileExtension(DocumentFormat format) {
        switch (format) {
        case PDF: return "pdf";
        case DOC: return "doc";
        case DOCX: return "docx";
        case RTF: return "rtf";
        case TEXT: return "txt";
        case HTML: return "html";
        case XLS: return "xls";
        case ALTO_XML: return "xml";
        case EMF: return "emf";
        case LTD: return "ltd";
        default: return "img";
        }
    }

    /** The options object the writer keeps for the format, null for a format with none. */
    public DocumentOptions getOptions(DocumentFormat format) {
        return options.get(format);
    }

    public void setOptions(DocumentFormat format, DocumentOptions value) {
        options.put(format, value);
    }

    /** Reads an options file: the options objects written with java.beans.XMLEncoder, one after another or in a list. */
    public void loadOptions(String path) {
        try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(path)))) {
            while (true) {
                Object value;
                try {
                    value = decoder.readObject();
                } catch (ArrayIndexOutOfBoundsException end) {
                    break;
                }
                for (Object item : value instanceof List ? (List<?>) value : List.of(value)) {
                    setOptions(formatOf((DocumentOptions) item), (DocumentOptions) item);
                }
            }
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        }
    }

    private static DocumentFormat formatOf(DocumentOptions value) {
        if (value instanceof PdfDocumentOptions) return DocumentFormat.PDF;
        if (value instanceof DocDocumentOptions) return DocumentFormat.DOC;
        if (value instanceof DocxDocumentOptions) return DocumentFormat.DOCX;
        if (value instanceof RtfDocumentOptions) return DocumentFormat.RTF;
        if (value instanceof HtmlDocumentOptions) return DocumentFormat.HTML;
        if (value instanceof TextDocumentOptions) return DocumentFormat.TEXT;
        return DocumentFormat.ALTO_XML;
    }

    /**
     * Writes the pages to the file in the format, with the annotations to embed (PDF only; null for
     * none). Returns the extra files written beside it.
     */
    public List<String> write(DocumentFormat format, File file, List<DocumentPage> pages, List<AnnObject> annotations) {
        List<String> extraFiles = new ArrayList<String>();
        try {
            switch (format) {
            case PDF:
                PdfWriter.write((PdfDocumentOptions) options.get(format), file, pages, annotations);
                break;
            case TEXT:
                writeText((TextDocumentOptions) options.get(format), file, pages);
                break;
            case HTML:
                writeHtml((HtmlDocumentOptions) options.get(format), file, pages, extraFiles);
                break;
            case RTF:
                writeRtf(((RtfDocumentOptions) options.get(format)).getTextMode() == DocumentTextMode.FRAMED, file, pages);
                break;
            case DOCX:
                DocxWriter.write(((DocxDocumentOptions) options.get(format)).getTextMode() == DocumentTextMode.FRAMED, file, pages);
                break;
            case ALTO_XML:
                AltoWriter.write((AltoXmlDocumentOptions) options.get(format), file, pages);
                break;
            case XLS:
                writeXls(file, pages);
                break;
            case EMF:
                EmfWriter.write(file, pages.get(pages.size() - 1));
                break;
            case LTD:
                writeLtd(file, pages);
                break;
            default:
                throw new RasterException(RasterException.INVALID_FORMAT, getFormatFriendlyName(format) + " is not written by this writer");
            }
        } catch (RasterException ex) {
            throw ex;
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        }
        return extraFiles;
    }

    private static Charset charset(TextDocumentType type) {
        switch (type) {
        case ANSI: return Charset.forName("windows-1252");
        case UNICODE: return StandardCharsets.UTF_16LE;
        case UNICODE_BIG_ENDIAN: return StandardCharsets.UTF_16BE;
        default: return StandardCharsets.UTF_8;
        }
    }

    /** The page's lines laid out in the columns and rows of a text page. */
    static String formattedText(DocumentPage page) {
        StringBuilder text = new StringBuilder();
        int row = 0;
        double left = Double.MAX_VALUE;
        double top = Double.MAX_VALUE;
        for (DocumentWord word : page.getWords()) {
            left = Math.min(left, word.getX());
            top = Math.min(top, word.getY());
        }
        for (List<DocumentWord> line : page.getLines()) {
            int target = (int) Math.round((line.get(0).getY() - top) / DocumentFactory.TEXT_LINE_HEIGHT);
            for (; row < target; row++) {
                text.append('\n');
            }
            StringBuilder l = new StringBuilder();
            for (DocumentWord word : line) {
                int column = (int) Math.round((word.getX() - left) / DocumentFactory.TEXT_CHAR_WIDTH);
                while (l.length() < column) {
                    l.append(' ');
                }
                if (l.length() > 0 && l.charAt(l.length() - 1) != ' ') {
                    l.append(' ');
                }
                l.append(word.getText());
            }
            text.append(l).append('\n');
            row++;
        }
        return text.toString();
    }

    private static void writeText(TextDocumentOptions o, File file, List<DocumentPage> pages) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (o.getDocumentType() == TextDocumentType.UNICODE || o.getDocumentType() == TextDocumentType.UNICODE_BIG_ENDIAN) {
                out.write(new String("\uFEFF").getBytes(charset(o.getDocumentType())));
            }
            Writer writer = new OutputStreamWriter(out, charset(o.getDocumentType()));
            for (int i = 0; i < pages.size(); i++) {
                if (i > 0) {
                    writer.write(o.getAddPageBreak() ? "\f" : "\n");
                }
                if (o.getAddPageNumber()) {
                    writer.write("Page " + (i + 1) + "\n");
                }
                writer.write(o.getFormatted() ? formattedText(pages.get(i)) : pages.get(i).getText());
            }
            writer.flush();
        }
    }

    static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String pngBase64(DocumentPage page) {
        byte[] data = page.getImageData() != null ? page.getImageData() : null;
        if (data == null) {
            DocumentPage copy = page.copy();
            copy.setImage(page.render(page.getResolution()));
            data = copy.getImageData();
        }
        return Base64.getEncoder().encodeToString(data);
    }

    private static void writeHtml(HtmlDocumentOptions o, File file, List<DocumentPage> pages, List<String> extraFiles) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<style>\n");
        String family = "sans-serif";
        File font = ShadowFonts.getFontFile();
        if (o.getFontEmbedMode() != DocumentFontEmbedMode.NONE && font != null) {
            family = "'DocumentFont', sans-serif";
            String source;
            if (o.getFontEmbedMode() == DocumentFontEmbedMode.ALL) {
                source = "data:font/ttf;base64," + Base64.getEncoder().encodeToString(Files.readAllBytes(font.toPath()));
            } else {
                File copy = new File(file.getAbsoluteFile().getParentFile(), file.getName() + "_" + font.getName());
                Files.copy(font.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                extraFiles.add(copy.getPath());
                source = copy.getName();
            }
            html.append("@font-face { font-family: 'DocumentFont'; src: url('").append(source).append("'); }\n");
        }
        RasterColor c = o.getBackgroundColor();
        html.append("body { font-family: ").append(family).append(";");
        if (o.getUseBackgroundColor() && c != null) {
            html.append(String.format(" background-color: #%02x%02x%02x;", c.r(), c.g(), c.b()));
        }
        html.append(" }\n.page { position: relative; margin: 8pt; border: 1px solid #ccc; }\n.page p { position: absolute; margin: 0; white-space: pre; }\n</style>\n</head>\n<body>\n");
        for (DocumentPage page : pages) {
            html.append(String.format(java.util.Locale.ROOT, "<div class=\"page\" style=\"width:%.1fpt;height:%.1fpt\">\n", page.getWidth(), page.getHeight()));
            if (page.getWords().isEmpty() || page.getRasterPage()) {
                html.append(String.format(java.util.Locale.ROOT, "<img style=\"position:absolute;left:0;top:0;width:%.1fpt;height:%.1fpt\" src=\"data:image/png;base64,%s\">\n",
                        page.getWidth(), page.getHeight(), pngBase64(page)));
            }
            if (!page.getRasterPage()) {
                for (List<DocumentWord> line : page.getLines()) {
                    String text = DocumentPage.lineText(line);
                    html.append(String.format(java.util.Locale.ROOT, "<p style=\"left:%.1fpt;top:%.1fpt;font-size:%.1fpt\">%s</p>\n",
                            line.get(0).getX(), line.get(0).getY(), line.get(0).getHeight(), escapeXml(text)));
                }
            }
            html.append("</div>\n");
        }
        html.append("</body>\n</html>\n");
        Files.write(file.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String rtfText(String text) {
        StringBuilder out = new StringBuilder();
        for (char ch : text.toCharArray()) {
            if (ch == '\\' || ch == '{' || ch == '}') {
                out.append('\\').append(ch);
            } else if (ch > 127) {
                out.append("\\u").append((int) (short) ch).append('?');
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    private static void writeRtf(boolean framed, File file, List<DocumentPage> pages) throws IOException {
        StringBuilder rtf = new StringBuilder("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\fswiss DejaVu Sans;}}\n");
        for (int i = 0; i < pages.size(); i++) {
            DocumentPage page = pages.get(i);
            if (i == 0) {
                rtf.append(String.format("\\paperw%d\\paperh%d\\margl0\\margr0\\margt0\\margb0\n", twips(page.getWidth()), twips(page.getHeight())));
            } else {
                rtf.append("\\page\n");
            }
            if (page.getWords().isEmpty() || page.getRasterPage()) {
                byte[] png = Base64.getDecoder().decode(pngBase64(page));
                StringBuilder hex = new StringBuilder();
                for (byte b : png) {
                    hex.append(String.format("%02x", b));
                }
                rtf.append(String.format("{\\pard{\\pict\\pngblip\\picwgoal%d\\pichgoal%d\n%s}\\par}\n", twips(page.getWidth()), twips(page.getHeight()), hex));
                if (page.getRasterPage()) {
                    continue;
                }
            }
            for (List<DocumentWord> line : page.getLines()) {
                String text = DocumentPage.lineText(line);
                int size = (int) Math.round(line.get(0).getHeight() * 2);
                if (framed) {
                    rtf.append(String.format("{\\pard\\pvpg\\phpg\\posx%d\\posy%d\\absw%d\\fs%d %s\\par}\n", twips(line.get(0).getX()),
                            twips(line.get(0).getY()), twips(page.getWidth() - line.get(0).getX()), size, rtfText(text)));
                } else {
                    rtf.append(String.format("{\\pard\\fs%d %s\\par}\n", size, rtfText(text)));
                }
            }
        }
        rtf.append("}\n");
        Files.write(file.toPath(), rtf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    static int twips(double points) {
        return (int) Math.round(points * 20);
    }

    private static void writeXls(File file, List<DocumentPage> pages) throws IOException {
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < pages.size(); i++) {
                Sheet sheet = workbook.createSheet("Page " + (i + 1));
                int r = 0;
                for (List<DocumentWord> line : pages.get(i).getLines()) {
                    Row row = sheet.createRow(r++);
                    for (int c = 0; c < line.size(); c++) {
                        row.createCell(c).setCellValue(line.get(c).getText());
                    }
                }
            }
            workbook.write(out);
        }
    }

    /**
     * Appends each page to the file: a line "LTD-PAGE width height resolution words imageBytes", a line
     * per word "x y width height text" (tab separated), then a line with the page image as base64 PNG
     * (empty when the page has none).
     */
    private static void writeLtd(File file, List<DocumentPage> pages) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            for (DocumentPage page : pages) {
                byte[] image = page.getImageData();
                writer.write(String.format(java.util.Locale.ROOT, "LTD-PAGE %s %s %d %d %d\n", page.getWidth(), page.getHeight(),
                        page.getResolution(), page.getWords().size(), image == null ? 0 : image.length));
                for (DocumentWord word : page.getWords()) {
                    writer.write(String.format(java.util.Locale.ROOT, "%s\t%s\t%s\t%s\t%s\n", word.getX(), word.getY(), word.getWidth(), word.getHeight(), word.getText()));
                }
                writer.write(image == null ? "\n" : Base64.getEncoder().encodeToString(image) + "\n");
            }
        }
    }
}
