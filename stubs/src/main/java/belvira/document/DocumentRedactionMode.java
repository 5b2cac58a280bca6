// Stand-in for the imaging SDK's redaction modes: NONE keeps redaction objects as plain annotations, APPLY removes what lies beneath them, APPLY_THEN_RASTERIZE also sends the redacted page out as an image.
package belvira.document;

public enum DocumentRedactionMode {
    NONE(0),
    APPLY(1),
    APPLY_THEN_RASTERIZE(2);

    private final int value;

    DocumentRedactionMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DocumentRedactionMode forValue(int value) {
        for (DocumentRedactionMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        throw new IllegalArgumentException("No redaction mode " + value);
    }
}
