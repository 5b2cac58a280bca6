// Stand-in for the imaging SDK's PDF types: plain PDF, or PDF/A (identification metadata, output intent, fonts embedded).
package belvira.document.writer;

public enum PdfDocumentType {
    PDF,
    PDFA
}
