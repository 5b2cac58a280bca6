// Stand-in helper of DocumentWriter: writes ALTO XML (version 4) with the measurement unit, description, sorting, plain text, glyph and formatting options.
package belvira.document.writer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import belvira.document.DocumentPage;
import belvira.document.DocumentWord;

final class AltoWriter {
    private AltoWriter() {
    }

    private static class Builder {
        final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        final boolean formatted;
        final String indentation;
        int depth;

        Builder(AltoXmlDocumentOptions o) {
            formatted = o.getFormatted();
            indentation = o.getIndentation() != null ? o.getIndentation() : "";
        }

        void line(String text) {
            if (formatted) {
                xml.append('\n').append(indentation.repeat(depth));
            }
            xml.append(text);
        }

        void open(String text) {
            line(text);
            depth++;
        }

        void close(String text) {
            depth--;
            line(text);
        }
    }

    private static String unit(AltoXmlMeasurementUnit unit) {
        return unit == AltoXmlMeasurementUnit.MM10 ? "mm10" : unit == AltoXmlMeasurementUnit.INCH1200 ? "inch1200" : "pixel";
    }

    private static String pos(double points, AltoXmlMeasurementUnit unit, int resolution) {
        double value = unit == AltoXmlMeasurementUnit.MM10 ? points / 72 * 254 : unit == AltoXmlMeasurementUnit.INCH1200 ? points / 72 * 1200 : points / 72 * resolution;
        return Long.toString(Math.round(value));
    }

    private static String box(double x, double y, double w, double h, AltoXmlMeasurementUnit unit, int resolution) {
        return String.format(" HPOS=\"%s\" VPOS=\"%s\" WIDTH=\"%s\" HEIGHT=\"%s\"", pos(x, unit, resolution), pos(y, unit, resolution), pos(w, unit, resolution), pos(h, unit, resolution));
    }

    private static String esc(String text) {
        return DocumentWriter.escapeXml(text == null ? "" : text);
    }

    /** The lines in the order their first word was found on the page (for sort off). */
    private static List<List<DocumentWord>> foundOrder(DocumentPage page) {
        Map<DocumentWord, List<DocumentWord>> lineOf = new LinkedHashMap<DocumentWord, List<DocumentWord>>();
        for (List<DocumentWord> line : page.getLines()) {
            for (DocumentWord word : line) {
                lineOf.put(word, line);
            }
        }
        List<List<DocumentWord>> result = new ArrayList<List<DocumentWord>>();
        for (DocumentWord word : page.getWords()) {
            List<DocumentWord> line = lineOf.get(word);
            if (!result.contains(line)) {
                result.add(line);
            }
        }
        return result;
    }

    static void write(AltoXmlDocumentOptions o, File file, List<DocumentPage> pages) throws IOException {
        AltoXmlMeasurementUnit unit = o.getMeasurementUnit() != null ? o.getMeasurementUnit() : AltoXmlMeasurementUnit.MM10;
        Builder b = new Builder(o);
        b.open("<alto xmlns=\"http://www.loc.gov/standards/alto/ns-v4#\">");
        b.open("<Description>");
        b.line("<MeasurementUnit>" + unit(unit) + "</MeasurementUnit>");
        b.open("<sourceImageInformation>");
        b.line("<fileName>" + esc(o.getFileName() != null && !o.getFileName().isEmpty() ? o.getFileName() : file.getName()) + "</fileName>");
        b.close("</sourceImageInformation>");
        b.open("<Processing ID=\"PROCESSING_1\">");
        b.open("<processingSoftware>");
        b.line("<softwareCreator>" + esc(o.getSoftwareCreator()) + "</softwareCreator>");
        b.line("<softwareName>" + esc(o.getSoftwareName()) + "</softwareName>");
        b.line("<applicationDescription>" + esc(o.getApplicationDescription()) + "</applicationDescription>");
        b.close("</processingSoftware>");
        b.close("</Processing>");
        b.close("</Description>");
        b.open("<Layout>");
        int lineId = 0;
        int wordId = 0;
        for (int p = 0; p < pages.size(); p++) {
            DocumentPage page = pages.get(p);
            int res = page.getResolution();
            b.open(String.format("<Page ID=\"PAGE_%d\" PHYSICAL_IMG_NR=\"%d\" WIDTH=\"%s\" HEIGHT=\"%s\">", p + 1, p + 1, pos(page.getWidth(), unit, res), pos(page.getHeight(), unit, res)));
            b.open("<PrintSpace" + (o.getPlainText() ? "" : box(0, 0, page.getWidth(), page.getHeight(), unit, res)) + ">");
            b.open(String.format("<TextBlock ID=\"BLOCK_%d\">", p + 1));
            for (List<DocumentWord> line : o.getSort() ? page.getLines() : foundOrder(page)) {
                double left = line.get(0).getX();
                double top = Double.MAX_VALUE;
                double right = 0;
                double bottom = 0;
                for (DocumentWord w : line) {
                    top = Math.min(top, w.getY());
                    right = Math.max(right, w.getX() + w.getWidth());
                    bottom = Math.max(bottom, w.getY() + w.getHeight());
                }
                b.open(String.format("<TextLine ID=\"LINE_%d\"%s>", ++lineId, o.getPlainText() ? "" : box(left, top, right - left, bottom - top, unit, res)));
                for (int i = 0; i < line.size(); i++) {
                    DocumentWord w = line.get(i);
                    if (i > 0) {
                        b.line("<SP/>");
                    }
                    String attributes = String.format("ID=\"STRING_%d\" CONTENT=\"%s\"%s", ++wordId, esc(w.getText()),
                            o.getPlainText() ? "" : box(w.getX(), w.getY(), w.getWidth(), w.getHeight(), unit, res));
                    if (!o.getShowGlyphInfo()) {
                        b.line("<String " + attributes + "/>");
                        continue;
                    }
                    b.open("<String " + attributes + ">");
                    int[] chars = w.getText().codePoints().toArray();
                    double gw = w.getWidth() / Math.max(1, chars.length);
                    for (int c = 0; c < chars.length; c++) {
                        String content = esc(new String(Character.toChars(chars[c])));
                        String glyph = String.format("<Glyph CONTENT=\"%s\"%s", content, o.getPlainText() ? "" : box(w.getX() + c * gw, w.getY(), gw, w.getHeight(), unit, res));
                        if (o.getShowGlyphVariants()) {
                            b.open(glyph + ">");
                            b.line(String.format(Locale.ROOT, "<Variant CONTENT=\"%s\" VC=\"1.0\"/>", content));
                            b.close("</Glyph>");
                        } else {
                            b.line(glyph + "/>");
                        }
                    }
                    b.close("</String>");
                }
                b.close("</TextLine>");
            }
            b.close("</TextBlock>");
            b.close("</PrintSpace>");
            b.close("</Page>");
        }
        b.close("</Layout>");
        b.close("</alto>");
        b.xml.append('\n');
        Files.write(file.toPath(), b.xml.toString().getBytes(StandardCharsets.UTF_8));
    }
}
