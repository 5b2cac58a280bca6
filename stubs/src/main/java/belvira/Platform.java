// Stand-in for the imaging SDK's platform helper: the OS checks read os.name; setLibPath and loadLibrary are a plain stand-in, since the stand-ins have no native code.
package belvira;

import java.util.Locale;

public final class Platform {
    private Platform() {
    }

    private static String osName() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    }

    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    public static boolean isLinux() {
        return osName().contains("linux");
    }

    public static boolean isMac() {
        return osName().startsWith("mac");
    }

    /** No native code here: nothing is loaded from the path. */
    public static void setLibPath(String path) {
    }

    /** No native code here: the library is not loaded. */
    public static void loadLibrary(LTLibrary library) {
    }
}
