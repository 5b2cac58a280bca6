// Stand-in for a document page: its size in points, its words with their positions and, for raster and PDF pages, its image at a given resolution.
package belvira.document;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public class DocumentPage implements Serializable {
    private int pageNumber;
    private double width = 612;
    private double height = 792;
    private int resolution = 150;
    private boolean rasterPage;
    private ArrayList<DocumentWord> words = new ArrayList<DocumentWord>();
    private transient BufferedImage image;

    static {
        // XMLEncoder stores the image through imageData
        try {
            for (java.beans.PropertyDescriptor d : java.beans.Introspector.getBeanInfo(DocumentPage.class).getPropertyDescriptors()) {
                if (d.getName().equals("image")) {
                    d.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (java.beans.IntrospectionException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int value) { pageNumber = value; }
    /** Width in points. */
    public double getWidth() { return width; }
    public void setWidth(double value) { width = value; }
    /** Height in points. */
    public double getHeight() { return height; }
    public void setHeight(double value) { height = value; }
    /** Dots per inch of the page image. */
    public int getResolution() { return resolution; }
    public void setResolution(int value) { resolution = value; }
    /** True for a page that is only an image (a raster input), whose text must be recognised. */
    public boolean getRasterPage() { return rasterPage; }
    public void setRasterPage(boolean value) { rasterPage = value; }
    public ArrayList<DocumentWord> getWords() { return words; }
    public void setWords(ArrayList<DocumentWord> value) { words = value; }
    public BufferedImage getImage() { return image; }
    public void setImage(BufferedImage value) { image = value; }

    /** The image as PNG bytes, so that the page can be stored. */
    public byte[] getImageData() {
        if (image == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void setImageData(byte[] value) {
        try {
            image = value == null ? null : ImageIO.read(new ByteArrayInputStream(value));
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getImageData());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setImageData((byte[]) in.readObject());
    }

    public DocumentPage copy() {
        DocumentPage result = new DocumentPage();
        result.pageNumber = pageNumber;
        result.width = width;
        result.height = height;
        result.resolution = resolution;
        result.rasterPage = rasterPage;
        for (DocumentWord word : words) {
            result.words.add(word.clone());
        }
        if (image != null) {
            result.image = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = result.image.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        return result;
    }

    /** The words grouped into lines, top to bottom, each line left to right. */
    public List<List<DocumentWord>> getLines() {
        List<DocumentWord> sorted = new ArrayList<DocumentWord>(words);
        sorted.sort(Comparator.comparingDouble((DocumentWord w) -> w.getY() + w.getHeight() / 2).thenComparingDouble(DocumentWord::getX));
        List<List<DocumentWord>> lines = new ArrayList<List<DocumentWord>>();
        List<DocumentWord> line = null;
        double lineCenter = 0;
        for (DocumentWord word : sorted) {
            double center = word.getY() + word.getHeight() / 2;
            if (line == null || Math.abs(center - lineCenter) > Math.max(word.getHeight(), 1) / 2) {
                line = new ArrayList<DocumentWord>();
                lines.add(line);
                lineCenter = center;
            }
            line.add(word);
        }
        for (List<DocumentWord> l : lines) {
            l.sort(Comparator.comparingDouble(DocumentWord::getX));
        }
        return lines;
    }

    /** The words of a line joined by spaces. */
    public static String lineText(List<DocumentWord> line) {
        StringBuilder text = new StringBuilder();
        for (DocumentWord word : line) {
            text.append(text.length() > 0 ? " " : "").append(word.getText());
        }
        return text.toString();
    }

    /** The page's text: its lines joined by line breaks. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (List<DocumentWord> line : getLines()) {
            text.append(lineText(line)).append('\n');
        }
        return text.toString();
    }

    /** The page drawn at the given resolution: its image scaled, or its words on white when it has none. */
    public BufferedImage render(int dpi) {
        int w = Math.max(1, (int) Math.round(width * dpi / 72.0));
        int h = Math.max(1, (int) Math.round(height * dpi / 72.0));
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        if (image != null) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, w, h, null);
        } else {
            double scale = dpi / 72.0;
            g.setColor(Color.BLACK);
            for (DocumentWord word : words) {
                g.setFont(ShadowFonts.getFont((float) (word.getHeight() * scale)));
                g.drawString(word.getText(), (float) (word.getX() * scale), (float) ((word.getY() + word.getHeight() * 0.8) * scale));
            }
        }
        g.dispose();
        return result;
    }
}
