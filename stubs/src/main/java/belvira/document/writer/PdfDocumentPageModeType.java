// Stand-in for the imaging SDK's PDF page modes (what the viewer shows beside the page).
package belvira.document.writer;

public enum PdfDocumentPageModeType {
    PAGE_ONLY,
    BOOKMARKS,
    THUMBNAILS,
    FULL_SCREEN,
    LAYERS,
    ATTACHMENTS
}
