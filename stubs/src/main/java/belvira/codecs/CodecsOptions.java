// Stand-in for the imaging SDK's codecs options: the resolution at which PDF and text pages are drawn into images, and the JPEG quality of saved images.
package belvira.codecs;

import java.io.Serializable;

public class CodecsOptions implements Cloneable, Serializable {
    private int resolution = 150;
    private int jpegQuality = 90;

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int value) {
        resolution = value;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public void setJpegQuality(int value) {
        jpegQuality = value;
    }

    @Override
    public CodecsOptions clone() {
        try {
            return (CodecsOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
