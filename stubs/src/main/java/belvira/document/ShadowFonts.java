// Stand-in helper: the font that the stand-ins draw and embed text with, taken from the substitute fonts folder (RasterDefaults.getShadowFontsDirectory()).
package belvira.document;

import java.awt.Font;
import java.io.File;

import belvira.RasterDefaults;

public final class ShadowFonts {
    private static Font font;
    private static String fontFolder;

    private ShadowFonts() {
    }

    /** The first TrueType font of the substitute fonts folder (DejaVuSans.ttf when it is there), or null. */
    public static File getFontFile() {
        String folder = RasterDefaults.getShadowFontsDirectory();
        if (folder == null) {
            return null;
        }
        File preferred = new File(folder, "DejaVuSans.ttf");
        if (preferred.isFile()) {
            return preferred;
        }
        File[] files = new File(folder).listFiles((dir, name) -> name.toLowerCase().endsWith(".ttf"));
        if (files == null || files.length == 0) {
            return null;
        }
        java.util.Arrays.sort(files);
        return files[0];
    }

    /** The substitute font at the given size; the JVM's sans-serif font where the folder has none. */
    public static synchronized Font getFont(float size) {
        String folder = RasterDefaults.getShadowFontsDirectory();
        if (font == null || !java.util.Objects.equals(folder, fontFolder)) {
            fontFolder = folder;
            font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
            File file = getFontFile();
            if (file != null) {
                try {
                    font = Font.createFont(Font.TRUETYPE_FONT, file);
                } catch (Exception ex) {
                    // keep the JVM's font
                }
            }
        }
        return font.deriveFont(size);
    }
}
