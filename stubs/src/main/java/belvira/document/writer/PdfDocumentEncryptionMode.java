// Stand-in for the imaging SDK's PDF encryption modes.
package belvira.document.writer;

public enum PdfDocumentEncryptionMode {
    RC40BIT,
    RC128BIT,
    AES128BIT,
    AES256BIT
}
