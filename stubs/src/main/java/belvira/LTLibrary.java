// Stand-in for the imaging SDK's native library names. There is no native code here: Platform.loadLibrary only records the name.
package belvira;

public enum LTLibrary {
    BELVIRA,
    CODECS,
    IMAGE_PROCESSING_COLOR,
    IMAGE_PROCESSING_CORE,
    IMAGE_PROCESSING_EFFECTS,
    SVG,
    PDF,
    DOCUMENT_WRITER,
    OCR,
    DOCUMENT,
    DOCUMENT_CONVERTER,
    ML
}
