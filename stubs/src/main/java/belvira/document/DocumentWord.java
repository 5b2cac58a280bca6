// Stand-in for a word of a document page: its text and bounds in points from the page's top left corner.
package belvira.document;

import java.io.Serializable;

public class DocumentWord implements Serializable, Cloneable {
    private String text;
    private double x;
    private double y;
    private double width;
    private double height;

    public DocumentWord() {
    }

    public DocumentWord(String text, double x, double y, double width, double height) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getText() { return text; }
    public void setText(String value) { text = value; }
    public double getX() { return x; }
    public void setX(double value) { x = value; }
    public double getY() { return y; }
    public void setY(double value) { y = value; }
    public double getWidth() { return width; }
    public void setWidth(double value) { width = value; }
    public double getHeight() { return height; }
    public void setHeight(double value) { height = value; }

    @Override
    public DocumentWord clone() {
        try {
            return (DocumentWord) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
