// Stand-in for the imaging SDK's OCR error, with a numeric code.
package belvira.ocr;

public class OcrException extends RuntimeException {
    public static final int FAILURE = -1;
    public static final int INVALID_PARAMETER = -2;
    public static final int NOT_STARTED = -3;

    private final int code;

    public OcrException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
