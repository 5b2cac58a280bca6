// Stand-in helper of DocumentWriter: writes a plain OOXML (DOCX) package by hand, with framed (positioned) or flowing paragraphs, and page images for pages without text.
package belvira.document.writer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import belvira.document.DocumentPage;
import belvira.document.DocumentWord;

final class DocxWriter {
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private DocxWriter() {
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        entry(zip, name, text.getBytes(StandardCharsets.UTF_8));
    }

    static void write(boolean framed, File file, List<DocumentPage> pages) throws IOException {
        StringBuilder body = new StringBuilder();
        StringBuilder rels = new StringBuilder();
        int images = 0;
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < pages.size(); i++) {
                DocumentPage page = pages.get(i);
                if (i > 0) {
                    body.append("<w:p><w:r><w:br w:type=\"page\"/></w:r></w:p>");
                }
                if (page.getWords().isEmpty() || page.getRasterPage()) {
                    images++;
                    entry(zip, "word/media/image" + images + ".png", Base64.getDecoder().decode(DocumentWriter.pngBase64(page)));
                    rels.append(String.format("<Relationship Id=\"rIdImage%d\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"media/image%d.png\"/>", images, images));
                    long cx = Math.round(page.getWidth() * 12700);
                    long cy = Math.round(page.getHeight() * 12700);
                    body.append(String.format("<w:p><w:r><w:drawing><wp:inline><wp:extent cx=\"%d\" cy=\"%d\"/><wp:docPr id=\"%d\" name=\"Page %d\"/>"
                            + "<a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"><pic:pic>"
                            + "<pic:nvPicPr><pic:cNvPr id=\"%d\" name=\"image%d.png\"/><pic:cNvPicPr/></pic:nvPicPr>"
                            + "<pic:blipFill><a:blip r:embed=\"rIdImage%d\"/><a:stretch><a:fillRect/></a:stretch></pic:blipFill>"
                            + "<pic:spPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"%d\" cy=\"%d\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></pic:spPr>"
                            + "</pic:pic></a:graphicData></a:graphic></wp:inline></w:drawing></w:r></w:p>", cx, cy, images, i + 1, images, images, images, cx, cy));
                    if (page.getRasterPage()) {
                        continue;
                    }
                }
                for (List<DocumentWord> line : page.getLines()) {
                    String text = DocumentPage.lineText(line);
                    body.append("<w:p>");
                    if (framed) {
                        body.append(String.format("<w:pPr><w:framePr w:w=\"%d\" w:hAnchor=\"page\" w:vAnchor=\"page\" w:x=\"%d\" w:y=\"%d\"/></w:pPr>",
                                DocumentWriter.twips(page.getWidth() - line.get(0).getX()), DocumentWriter.twips(line.get(0).getX()), DocumentWriter.twips(line.get(0).getY())));
                    }
                    body.append(String.format("<w:r><w:rPr><w:sz w:val=\"%d\"/></w:rPr><w:t xml:space=\"preserve\">%s</w:t></w:r></w:p>",
                            Math.round(line.get(0).getHeight() * 2), DocumentWriter.escapeXml(text)));
                }
            }
            DocumentPage first = pages.get(0);
            body.append(String.format("<w:sectPr><w:pgSz w:w=\"%d\" w:h=\"%d\"/><w:pgMar w:top=\"0\" w:right=\"0\" w:bottom=\"0\" w:left=\"0\" w:header=\"0\" w:footer=\"0\" w:gutter=\"0\"/></w:sectPr>",
                    DocumentWriter.twips(first.getWidth()), DocumentWriter.twips(first.getHeight())));
            entry(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Default Extension=\"png\" ContentType=\"image/png\"/>"
                    + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
            entry(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/></Relationships>");
            entry(zip, "word/_rels/document.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">" + rels + "</Relationships>");
            entry(zip, "word/document.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<w:document xmlns:w=\"" + W + "\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
                    + " xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\""
                    + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
                    + " xmlns:pic=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"><w:body>" + body + "</w:body></w:document>");
        }
    }
}
