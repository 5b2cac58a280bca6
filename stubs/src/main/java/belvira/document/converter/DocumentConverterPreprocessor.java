// Stand-in for the imaging SDK's page preprocessor: deskew, invert and orient raster pages before recognition.
package belvira.document.converter;

public class DocumentConverterPreprocessor {
    private boolean deskew;
    private boolean invert;
    private boolean orient;

    public boolean getDeskew() { return deskew; }
    public void setDeskew(boolean value) { deskew = value; }
    public boolean getInvert() { return invert; }
    public void setInvert(boolean value) { invert = value; }
    public boolean getOrient() { return orient; }
    public void setOrient(boolean value) { orient = value; }
}
