// Stand-in for the imaging SDK's compressions for colour and gray images in PDF. The JPX and LZW parts are not honoured by PDFBox: JPX types are written as FLATE, LZW_JPEG and FLATE_JPEG as JPEG.
package belvira.document.writer;

public enum ColoredImageCompressionType {
    FLATE,
    JPEG,
    FLATE_JPEG,
    LZW_JPEG,
    FLATE_JPX,
    LZW_JPX,
    JPX
}
