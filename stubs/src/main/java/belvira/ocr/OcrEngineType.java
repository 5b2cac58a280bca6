// Stand-in for the imaging SDK's OCR engine types; the one engine here hands recognition on to Debian's tesseract.
package belvira.ocr;

public enum OcrEngineType {
    LEAD
}
