// Stand-in for the imaging SDK's error for a missing OCR component: here, the tesseract program.
package belvira.ocr;

public class OcrComponentMissingException extends RuntimeException {
    public OcrComponentMissingException(String message) {
        super(message);
    }
}
