// Stand-in for the imaging SDK's RasterColor: an ARGB colour value.
package belvira;

public class RasterColor {
    private int a = 255;
    private int r;
    private int g;
    private int b;

    public RasterColor() {
    }

    public RasterColor(int r, int g, int b) {
        this(255, r, g, b);
    }

    public RasterColor(int a, int r, int g, int b) {
        this.a = a;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int a() {
        return a;
    }

    public int r() {
        return r;
    }

    public int g() {
        return g;
    }

    public int b() {
        return b;
    }

    // Bean accessors, so that XMLEncoder can store the colour in an options file
    public int getA() { return a; }
    public void setA(int value) { a = value; }
    public int getR() { return r; }
    public void setR(int value) { r = value; }
    public int getG() { return g; }
    public void setG(int value) { g = value; }
    public int getB() { return b; }
    public void setB(int value) { b = value; }
}
