// Stand-in for the imaging SDK's compressions for black and white images in PDF.
package belvira.document.writer;

public enum OneBitImageCompressionType {
    FLATE,
    CCITT_GROUP4
}
