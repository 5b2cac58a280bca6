// Stand-in for the imaging SDK's raster formats: the constants that ImageIO writes here, plus UNKNOWN.
package belvira;

public enum RasterImageFormat {
    UNKNOWN(null, null),
    PNG("png", "png"),
    TIF("tiff", "tif"),
    JPEG("jpeg", "jpg"),
    BMP("bmp", "bmp"),
    GIF("gif", "gif");

    private final String imageIoName;
    private final String extension;

    RasterImageFormat(String imageIoName, String extension) {
        this.imageIoName = imageIoName;
        this.extension = extension;
    }

    /** The ImageIO writer's format name. */
    public String getImageIoName() {
        return imageIoName;
    }

    public String getExtension() {
        return extension;
    }

    /** Whether one file holds every page. */
    public boolean isMultiPage() {
        return this == TIF;
    }
}
