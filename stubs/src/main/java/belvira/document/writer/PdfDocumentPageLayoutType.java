// Stand-in for the imaging SDK's PDF page layouts.
package belvira.document.writer;

public enum PdfDocumentPageLayoutType {
    SINGLE_PAGE_DISPLAY,
    ONE_COLUMN_DISPLAY,
    TWO_COLUMN_LEFT_DISPLAY,
    TWO_COLUMN_RIGHT_DISPLAY,
    TWO_PAGE_LEFT,
    TWO_PAGE_RIGHT
}
