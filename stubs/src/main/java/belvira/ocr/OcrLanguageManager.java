// Stand-in for the imaging SDK's OCR languages: the languages whose tesseract data is in the runtime folder, as two-letter codes where there is one.
package belvira.ocr;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OcrLanguageManager {
    private final OcrEngine engine;
    private final ArrayList<String> supported = new ArrayList<String>();
    private String[] enabled = new String[0];

    OcrLanguageManager(OcrEngine engine) {
        this.engine = engine;
    }

    /** The tesseract code for a language code: "en" gives "eng", "zh-Hans" gives "chi_sim". */
    static String toTesseract(String language) {
        if (language.equals("zh-Hans")) {
            return "chi_sim";
        }
        if (language.equals("zh-Hant")) {
            return "chi_tra";
        }
        if (language.length() == 2) {
            return new Locale(language).getISO3Language();
        }
        return language;
    }

    static String fromTesseract(String code) {
        if (code.equals("chi_sim")) {
            return "zh-Hans";
        }
        if (code.equals("chi_tra")) {
            return "zh-Hant";
        }
        for (String language : Locale.getISOLanguages()) {
            if (new Locale(language).getISO3Language().equals(code)) {
                return language;
            }
        }
        return code;
    }

    void load(File runtimeFolder) {
        supported.clear();
        File[] files = runtimeFolder.listFiles((dir, name) -> name.endsWith(".traineddata") && !name.equals("osd.traineddata"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                supported.add(fromTesseract(file.getName().substring(0, file.getName().length() - ".traineddata".length())));
            }
        }
        enabled = supported.isEmpty() ? new String[0] : new String[] { supported.contains("en") ? "en" : supported.get(0) };
    }

    public ArrayList<String> getSupportedLanguages() {
        return new ArrayList<String>(supported);
    }

    public synchronized String[] getEnabledLanguages() {
        return enabled.clone();
    }

    /** Enables the languages; the first is the main one. A language that is not supported is refused. */
    public synchronized void enableLanguages(String[] languages) {
        engine.checkStarted();
        if (languages == null || languages.length == 0) {
            throw new OcrException(OcrException.INVALID_PARAMETER, "At least one language must be enabled");
        }
        for (String language : languages) {
            if (!supported.contains(language)) {
                throw new OcrException(OcrException.INVALID_PARAMETER, "Language not supported: " + language);
            }
        }
        enabled = languages.clone();
    }

    public boolean isSupportsEnablingMultipleLanguages() {
        return true;
    }

    /**
     * Languages that tesseract has data for in Debian's package lists but that the runtime folder lacks;
     * null when the package lists can't be read.
     */
    public String[] getAdditionalLanguages() {
        try {
            Process process = new ProcessBuilder("apt-cache", "pkgnames", "tesseract-ocr-").redirectErrorStream(true).start();
            List<String> result = new ArrayList<String>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String code = line.trim().substring("tesseract-ocr-".length()).replace('-', '_');
                    if (!code.startsWith("script") && !code.equals("osd") && !code.equals("all") && !code.equals("equ")
                            && !supported.contains(fromTesseract(code))) {
                        result.add(fromTesseract(code));
                    }
                }
            }
            if (process.waitFor() != 0) {
                return null;
            }
            return result.toArray(new String[0]);
        } catch (Exception ex) {
            return null;
        }
    }
}
