// Stand-in for the imaging SDK's platform helper: the OS checks read os.name; setLibPath and loadLibrary are a plain stand-in, since the stand-ins have no native code.
package belvira;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public final class Platform {
    private static String libPath;
    private static final Set<LTLibrary> loaded = EnumSet.noneOf(LTLibrary.class);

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

    public static void setLibPath(String path) {
        libPath = path;
    }

    public static String getLibPath() {
        return libPath;
    }

    public static synchronized void loadLibrary(LTLibrary library) {
        loaded.add(library);
    }
}
