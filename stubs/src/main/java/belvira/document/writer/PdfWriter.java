// Stand-in helper of DocumentWriter: writes PDF through PDFBox with the PdfDocumentOptions (PDF/A, image over text, description, font embedding, protection, image compression, initial view, page restriction) and embeds annotations. Linearized is kept but not honoured: PDFBox does not linearize.
package belvira.document.writer;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PageLayout;
import org.apache.pdfbox.pdmodel.PageMode;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDOutputIntent;
import org.apache.pdfbox.pdmodel.graphics.image.CCITTFactory;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.viewerpreferences.PDViewerPreferences;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;

import belvira.annotations.engine.AnnObject;
import belvira.document.DocumentPage;
import belvira.document.DocumentWord;
import belvira.document.ShadowFonts;

final class PdfWriter {
    private static final float MAX_PAGE = 14400;

    private PdfWriter() {
    }

    static void write(PdfDocumentOptions o, File file, List<DocumentPage> pages, List<AnnObject> annotations) throws IOException {
        boolean pdfa = o.getDocumentType() == PdfDocumentType.PDFA;
        try (PDDocument doc = new PDDocument()) {
            PDFont font = loadFont(doc, pdfa && o.getFontEmbedMode() == DocumentFontEmbedMode.NONE ? DocumentFontEmbedMode.AUTO : o.getFontEmbedMode());
            for (int i = 0; i < pages.size(); i++) {
                DocumentPage page = pages.get(i);
                float w = (float) page.getWidth();
                float h = (float) page.getHeight();
                float scale = 1;
                if (o.getPageRestriction() != DocumentPageRestriction.RELAXED && Math.max(w, h) > MAX_PAGE) {
                    scale = MAX_PAGE / Math.max(w, h);
                }
                PDPage pdPage = new PDPage(new PDRectangle(w * scale, h * scale));
                doc.addPage(pdPage);
                boolean hasImage = page.getImage() != null || page.getRasterPage();
                boolean imageOverText = o.getImageOverText()
                        && (o.getImageOverTextMode() != DocumentImageOverTextMode.RELAXED || hasImage);
                boolean drawImage = page.getRasterPage() || page.getWords().isEmpty() || imageOverText;
                try (PDPageContentStream cs = new PDPageContentStream(doc, pdPage)) {
                    cs.transform(new org.apache.pdfbox.util.Matrix(scale, 0, 0, scale, 0, 0));
                    if (!page.getWords().isEmpty()) {
                        boolean invisible = drawImage;
                        drawWords(cs, font, page, invisible);
                    }
                    if (drawImage) {
                        BufferedImage image = page.getImage() != null ? page.getImage() : page.render(page.getResolution());
                        if (imageOverText && o.getImageOverTextSize() != DocumentImageOverTextSize.ORIGINAL) {
                            int divisor = o.getImageOverTextSize() == DocumentImageOverTextSize.HALF ? 2 : 4;
                            BufferedImage small = new BufferedImage(Math.max(1, image.getWidth() / divisor), Math.max(1, image.getHeight() / divisor), BufferedImage.TYPE_INT_RGB);
                            java.awt.Graphics2D g = small.createGraphics();
                            g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                            g.drawImage(image, 0, 0, small.getWidth(), small.getHeight(), null);
                            g.dispose();
                            image = small;
                        }
                        cs.drawImage(createImage(doc, image, o), 0, 0, w, h);
                    }
                }
                if (annotations != null) {
                    for (AnnObject object : annotations) {
                        if (object.getPageNumber() == i + 1) {
                            pdPage.getAnnotations().add(toPdf(object, h, scale));
                        }
                    }
                }
            }
            describe(doc, o, pdfa);
            initialView(doc, o);
            if (o.getProtected() && !pdfa) {
                protect(doc, o);
            }
            doc.save(file);
        }
    }

    private static PDFont loadFont(PDDocument doc, DocumentFontEmbedMode mode) throws IOException {
        File fontFile = ShadowFonts.getFontFile();
        if (mode == DocumentFontEmbedMode.NONE || fontFile == null) {
            return new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        }
        if (mode == DocumentFontEmbedMode.ALL) {
            try (InputStream in = new FileInputStream(fontFile)) {
                return PDType0Font.load(doc, in, false);
            }
        }
        return PDType0Font.load(doc, fontFile);
    }

    private static String encodable(PDFont font, String text) {
        StringBuilder result = new StringBuilder();
        text.codePoints().forEach(c -> {
            String ch = new String(Character.toChars(c));
            try {
                font.encode(ch);
                result.append(ch);
            } catch (Exception ex) {
                result.append('?');
            }
        });
        return result.toString();
    }

    private static void drawWords(PDPageContentStream cs, PDFont font, DocumentPage page, boolean invisible) throws IOException {
        cs.beginText();
        if (invisible) {
            cs.setRenderingMode(RenderingMode.NEITHER);
        }
        for (DocumentWord word : page.getWords()) {
            String text = encodable(font, word.getText());
            float size = (float) Math.max(1, word.getHeight());
            float natural = font.getStringWidth(text) / 1000 * size;
            cs.setFont(font, size);
            cs.setHorizontalScaling(natural > 0 ? (float) (word.getWidth() / natural * 100) : 100);
            cs.setTextMatrix(new org.apache.pdfbox.util.Matrix(1, 0, 0, 1, (float) word.getX(), (float) (page.getHeight() - word.getY() - word.getHeight() * 0.8)));
            cs.showText(text);
        }
        cs.endText();
    }

    private static boolean isOneBit(BufferedImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y) & 0xffffff;
                if (rgb != 0 && rgb != 0xffffff) {
                    return false;
                }
            }
        }
        return true;
    }

    private static PDImageXObject createImage(PDDocument doc, BufferedImage image, PdfDocumentOptions o) throws IOException {
        if (isOneBit(image)) {
            if (o.getOneBitImageCompression() == OneBitImageCompressionType.CCITT_GROUP4) {
                BufferedImage bw = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
                bw.createGraphics().drawImage(image, 0, 0, null);
                return CCITTFactory.createFromImage(doc, bw);
            }
            return LosslessFactory.createFromImage(doc, image);
        }
        ColoredImageCompressionType c = o.getColoredImageCompression();
        if (c == ColoredImageCompressionType.JPEG || c == ColoredImageCompressionType.FLATE_JPEG || c == ColoredImageCompressionType.LZW_JPEG) {
            float quality = Math.max(0.05f, Math.min(1f, 1f - o.getQualityFactor() / 255f));
            return JPEGFactory.createFromImage(doc, image, quality);
        }
        return LosslessFactory.createFromImage(doc, image);
    }

    private static PDAnnotation toPdf(AnnObject object, float pageHeight, float scale) throws IOException {
        PDAnnotation annotation;
        if (object.isRedaction()) {
            COSDictionary dictionary = new COSDictionary();
            dictionary.setItem(COSName.TYPE, COSName.ANNOT);
            dictionary.setName(COSName.SUBTYPE, "Redact");
            annotation = PDAnnotation.createAnnotation(dictionary);
        } else if (AnnObject.TEXT.equals(object.getKind())) {
            annotation = new PDAnnotationFreeText();
        } else {
            annotation = new PDAnnotationSquare();
        }
        annotation.setColor(new PDColor(new float[] { 1, 0, 0 }, PDDeviceRGB.INSTANCE));
        annotation.setRectangle(new PDRectangle((float) object.getX() * scale, (float) (pageHeight - object.getY() - object.getHeight()) * scale,
                (float) object.getWidth() * scale, (float) object.getHeight() * scale));
        if (object.getText() != null) {
            annotation.setContents(object.getText());
        }
        return annotation;
    }

    private static String xml(String text) {
        return DocumentWriter.escapeXml(text == null ? "" : text);
    }

    private static void describe(PDDocument doc, PdfDocumentOptions o, boolean pdfa) throws IOException {
        PDDocumentInformation info = doc.getDocumentInformation();
        info.setTitle(o.getTitle());
        info.setSubject(o.getSubject());
        info.setAuthor(o.getAuthor());
        info.setKeywords(o.getKeywords());
        info.setCreator(o.getCreator());
        info.setProducer(o.getProducer());
        info.setCreationDate(Calendar.getInstance());
        if (!pdfa) {
            return;
        }
        String xmp = "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n"
                + "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n"
                + "<rdf:Description rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"><pdfaid:part>2</pdfaid:part><pdfaid:conformance>B</pdfaid:conformance></rdf:Description>\n"
                + "<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title><rdf:Alt><rdf:li xml:lang=\"x-default\">" + xml(o.getTitle())
                + "</rdf:li></rdf:Alt></dc:title><dc:description><rdf:Alt><rdf:li xml:lang=\"x-default\">" + xml(o.getSubject())
                + "</rdf:li></rdf:Alt></dc:description><dc:creator><rdf:Seq><rdf:li>" + xml(o.getAuthor()) + "</rdf:li></rdf:Seq></dc:creator></rdf:Description>\n"
                + "<rdf:Description rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"><pdf:Producer>" + xml(o.getProducer())
                + "</pdf:Producer><pdf:Keywords>" + xml(o.getKeywords()) + "</pdf:Keywords></rdf:Description>\n"
                + "<rdf:Description rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"><xmp:CreatorTool>" + xml(o.getCreator()) + "</xmp:CreatorTool></rdf:Description>\n"
                + "</rdf:RDF></x:xmpmeta>\n<?xpacket end=\"w\"?>";
        PDMetadata metadata = new PDMetadata(doc);
        metadata.importXMPMetadata(xmp.getBytes(StandardCharsets.UTF_8));
        doc.getDocumentCatalog().setMetadata(metadata);
        PDOutputIntent intent = new PDOutputIntent(doc, new ByteArrayInputStream(ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData()));
        intent.setInfo("sRGB IEC61966-2.1");
        intent.setOutputCondition("sRGB IEC61966-2.1");
        intent.setOutputConditionIdentifier("sRGB IEC61966-2.1");
        intent.setRegistryName("http://www.color.org");
        doc.getDocumentCatalog().addOutputIntent(intent);
    }

    private static void initialView(PDDocument doc, PdfDocumentOptions o) {
        PDDocumentCatalog catalog = doc.getDocumentCatalog();
        PageMode[] modes = { PageMode.USE_NONE, PageMode.USE_OUTLINES, PageMode.USE_THUMBS, PageMode.FULL_SCREEN, PageMode.USE_OPTIONAL_CONTENT, PageMode.USE_ATTACHMENTS };
        PageLayout[] layouts = { PageLayout.SINGLE_PAGE, PageLayout.ONE_COLUMN, PageLayout.TWO_COLUMN_LEFT, PageLayout.TWO_COLUMN_RIGHT, PageLayout.TWO_PAGE_LEFT, PageLayout.TWO_PAGE_RIGHT };
        if (o.getPageModeType() != null) {
            catalog.setPageMode(modes[o.getPageModeType().ordinal()]);
        }
        if (o.getPageLayoutType() != null) {
            catalog.setPageLayout(layouts[o.getPageLayoutType().ordinal()]);
        }
        PDPageDestination destination;
        PdfDocumentPageFitType fit = o.getPageFitType() != null ? o.getPageFitType() : PdfDocumentPageFitType.DEFAULT;
        if (o.getZoomPercent() != 0 || fit == PdfDocumentPageFitType.DEFAULT) {
            PDPageXYZDestination xyz = new PDPageXYZDestination();
            xyz.setZoom((float) (o.getZoomPercent() / 100));
            destination = xyz;
        } else if (fit == PdfDocumentPageFitType.FIT_WIDTH) {
            destination = new PDPageFitWidthDestination();
        } else if (fit == PdfDocumentPageFitType.FIT_HEIGHT) {
            destination = new PDPageFitHeightDestination();
        } else {
            destination = new PDPageFitDestination();
        }
        int pageIndex = Math.max(0, Math.min(doc.getNumberOfPages() - 1, o.getInitialPageNumber() - 1));
        destination.setPage(doc.getPage(pageIndex));
        catalog.setOpenAction(destination);
        PDViewerPreferences preferences = new PDViewerPreferences(new COSDictionary());
        preferences.setFitWindow(o.getFitWindow());
        preferences.setCenterWindow(o.getCenterWindow());
        preferences.setDisplayDocTitle(o.getDisplayDocTitle());
        preferences.setHideMenubar(o.getHideMenubar());
        preferences.setHideToolbar(o.getHideToolbar());
        preferences.setHideWindowUI(o.getHideWindowUI());
        catalog.setViewerPreferences(preferences);
    }

    private static void protect(PDDocument doc, PdfDocumentOptions o) throws IOException {
        AccessPermission permission = new AccessPermission();
        permission.setCanPrint(o.getPrintEnabled());
        permission.setCanPrintFaithful(o.getHighQualityPrintEnabled());
        permission.setCanExtractContent(o.getCopyEnabled());
        permission.setCanModify(o.getEditEnabled());
        permission.setCanModifyAnnotations(o.getAnnotationsEnabled());
        permission.setCanFillInForm(o.getAnnotationsEnabled());
        permission.setCanAssembleDocument(o.getAssemblyEnabled());
        String owner = o.getOwnerPassword() != null ? o.getOwnerPassword() : "";
        String user = o.getUserPassword() != null ? o.getUserPassword() : "";
        StandardProtectionPolicy policy = new StandardProtectionPolicy(owner, user, permission);
        PdfDocumentEncryptionMode mode = o.getEncryptionMode() != null ? o.getEncryptionMode() : PdfDocumentEncryptionMode.RC128BIT;
        policy.setEncryptionKeyLength(mode == PdfDocumentEncryptionMode.RC40BIT ? 40 : mode == PdfDocumentEncryptionMode.AES256BIT ? 256 : 128);
        policy.setPreferAES(mode == PdfDocumentEncryptionMode.AES128BIT || mode == PdfDocumentEncryptionMode.AES256BIT);
        doc.protect(policy);
    }
}
