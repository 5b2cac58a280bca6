// Stand-in for the imaging SDK's document formats; USER means raster image output through RasterCodecs.
package belvira.document.writer;

public enum DocumentFormat {
    USER,
    PDF,
    DOC,
    DOCX,
    RTF,
    TEXT,
    HTML,
    XLS,
    ALTO_XML,
    EMF,
    LTD
}
