// Stand-in for the imaging SDK's annotation object: one rectangle, text or redaction object on a page, its bounds in points from the page's top left corner.
package belvira.annotations.engine;

import java.io.Serializable;

public class AnnObject implements Serializable, Cloneable {
    public static final String RECTANGLE = "rectangle";
    public static final String TEXT = "text";
    public static final String REDACTION = "redaction";

    private int pageNumber = 1;
    private String kind = RECTANGLE;
    private double x;
    private double y;
    private double width;
    private double height;
    private String text;

    public AnnObject() {
    }

    public AnnObject(int pageNumber, String kind, double x, double y, double width, double height, String text) {
        this.pageNumber = pageNumber;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int value) { pageNumber = value; }
    public String getKind() { return kind; }
    public void setKind(String value) { kind = value; }
    public double getX() { return x; }
    public void setX(double value) { x = value; }
    public double getY() { return y; }
    public void setY(double value) { y = value; }
    public double getWidth() { return width; }
    public void setWidth(double value) { width = value; }
    public double getHeight() { return height; }
    public void setHeight(double value) { height = value; }
    public String getText() { return text; }
    public void setText(String value) { text = value; }

    public boolean isRedaction() {
        return REDACTION.equals(kind);
    }

    /** Whether the rectangle x, y, width, height lies mostly inside this object's bounds. */
    public boolean covers(double rx, double ry, double rw, double rh) {
        double cx = rx + rw / 2;
        double cy = ry + rh / 2;
        return cx >= x && cx <= x + width && cy >= y && cy <= y + height;
    }

    @Override
    public AnnObject clone() {
        try {
            return (AnnObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
