// Stand-in for the imaging SDK's PDF fit types for the initial view; DEFAULT opens at the zoom percent.
package belvira.document.writer;

public enum PdfDocumentPageFitType {
    DEFAULT,
    FIT_WIDTH,
    FIT_HEIGHT,
    FIT_PAGE;

    public String getName() {
        return name();
    }
}
