// Stand-in for the imaging SDK's global defaults: keeps the executor service that the program hands over (the converter prepares pages on it) and the substitute fonts folder.
package belvira;

import java.util.concurrent.ExecutorService;

public final class RasterDefaults {
    private static ExecutorService executorService;
    private static String shadowFontsDirectory;

    private RasterDefaults() {
    }

    public static ExecutorService getExecutorService() {
        return executorService;
    }

    public static void setExecutorService(ExecutorService value) {
        executorService = value;
    }

    /** The substitute fonts folder that the stand-ins draw and embed text from. */
    public static String getShadowFontsDirectory() {
        return shadowFontsDirectory;
    }

    public static void setShadowFontsDirectory(String value) {
        shadowFontsDirectory = value;
    }
}
