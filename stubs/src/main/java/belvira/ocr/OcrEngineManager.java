// Stand-in for the imaging SDK's OCR engine factory.
package belvira.ocr;

public final class OcrEngineManager {
    private OcrEngineManager() {
    }

    public static OcrEngine createEngine(OcrEngineType engineType) {
        return new OcrEngine(engineType);
    }
}
