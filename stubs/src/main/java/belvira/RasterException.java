// Stand-in for the imaging SDK's RasterException: an unchecked error with a numeric code.
package belvira;

public class RasterException extends RuntimeException {
    public static final int FAILURE = -1;
    public static final int FILE_NOT_FOUND = -10;
    public static final int INVALID_FORMAT = -9;
    public static final int LICENSE = -2;

    private final int code;

    public RasterException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RasterException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static RasterException fromThrowable(Throwable throwable) {
        if (throwable instanceof RasterException) {
            return (RasterException) throwable;
        }
        String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getName();
        return new RasterException(FAILURE, message, throwable);
    }
}
