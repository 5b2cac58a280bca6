// Stand-in for the imaging SDK's OCR engine: hands recognition on to the tesseract program from Debian's packages, with the runtime folder as its tessdata folder.
package belvira.ocr;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import belvira.codecs.RasterCodecs;
import belvira.document.DocumentWord;
import belvira.document.writer.DocumentWriter;

public class OcrEngine {
    private final OcrEngineType engineType;
    private final OcrLanguageManager languageManager = new OcrLanguageManager(this);
    private final OcrSettingManager settingManager = new OcrSettingManager();
    private File runtimeFolder;
    private boolean started;

    OcrEngine(OcrEngineType engineType) {
        this.engineType = engineType;
    }

    public OcrEngineType getEngineType() { return engineType; }
    public OcrLanguageManager getLanguageManager() { return languageManager; }
    public OcrSettingManager getSettingManager() { return settingManager; }
    public boolean isStarted() { return started; }

    void checkStarted() {
        if (!started) {
            throw new OcrException(OcrException.NOT_STARTED, "The OCR engine is not started");
        }
    }

    /** Starts the engine on the runtime folder, which must hold tesseract language data. */
    public void startup(RasterCodecs rasterCodecs, DocumentWriter documentWriter, String workDirectory, String runtimeDirectory) {
        File folder = new File(runtimeDirectory == null ? "" : runtimeDirectory);
        if (!folder.isDirectory()) {
            throw new OcrException(OcrException.INVALID_PARAMETER, "OCR runtime folder not found: " + runtimeDirectory);
        }
        languageManager.load(folder);
        if (languageManager.getSupportedLanguages().isEmpty()) {
            throw new OcrException(OcrException.INVALID_PARAMETER, "No OCR language data in " + runtimeDirectory);
        }
        try {
            Process process = new ProcessBuilder("tesseract", "--version").redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new OcrComponentMissingException("The tesseract program does not run");
            }
        } catch (OcrComponentMissingException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OcrComponentMissingException("The tesseract program was not found: " + ex.getMessage());
        }
        runtimeFolder = folder;
        started = true;
    }

    public void dispose() {
        started = false;
    }

    private String run(BufferedImage image, int dpi, List<String> arguments) {
        checkStarted();
        File file = null;
        try {
            file = File.createTempFile("ocr", ".png");
            ImageIO.write(image, "png", file);
            List<String> command = new ArrayList<String>();
            command.add("tesseract");
            command.add(file.getPath());
            command.add("stdout");
            command.add("--tessdata-dir");
            command.add(runtimeFolder.getPath());
            command.add("--dpi");
            command.add(Integer.toString(dpi));
            command.addAll(arguments);
            Process process = new ProcessBuilder(command).start();
            byte[] out = process.getInputStream().readAllBytes();
            String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new OcrException(OcrException.FAILURE, "tesseract failed: " + err.trim());
            }
            return new String(out, StandardCharsets.UTF_8);
        } catch (OcrException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new OcrException(OcrException.FAILURE, "Recognition failed: " + ex.getMessage());
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }

    /** Recognises the page image in the enabled languages with the engine's settings; the words' bounds are in points. */
    public List<DocumentWord> recognize(BufferedImage image, int resolution) {
        OcrSettingManager s = settingManager;
        double scale = s.getDoubleValue(OcrSettingManager.IMAGE_SCALE);
        if (scale != 1.0) {
            BufferedImage scaled = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = scaled.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
            g.dispose();
            image = scaled;
        }
        List<String> arguments = new ArrayList<String>();
        StringBuilder languages = new StringBuilder();
        for (String language : languageManager.getEnabledLanguages()) {
            languages.append(languages.length() > 0 ? "+" : "").append(OcrLanguageManager.toTesseract(language));
        }
        arguments.add("-l");
        arguments.add(languages.toString());
        arguments.add("--psm");
        arguments.add(Integer.toString(OcrSettingManager.PSM[s.getEnumValue(OcrSettingManager.PAGE_SEGMENTATION)]));
        if (s.getStringValue(OcrSettingManager.WHITELIST) != null && !s.getStringValue(OcrSettingManager.WHITELIST).isEmpty()) {
            arguments.add("-c");
            arguments.add("tessedit_char_whitelist=" + s.getStringValue(OcrSettingManager.WHITELIST));
        }
        if (s.getStringValue(OcrSettingManager.BLACKLIST) != null && !s.getStringValue(OcrSettingManager.BLACKLIST).isEmpty()) {
            arguments.add("-c");
            arguments.add("tessedit_char_blacklist=" + s.getStringValue(OcrSettingManager.BLACKLIST));
        }
        if (!s.getBooleanValue(OcrSettingManager.USE_DICTIONARY)) {
            arguments.add("-c");
            arguments.add("load_system_dawg=0");
            arguments.add("-c");
            arguments.add("load_freq_dawg=0");
        }
        arguments.add("tsv");
        String tsv = run(image, (int) Math.round(resolution * scale), arguments);
        int keep = s.getEnumValue(OcrSettingManager.KEEP);
        int minimumConfidence = s.getIntegerValue(OcrSettingManager.MINIMUM_CONFIDENCE);
        double toPoints = 72.0 / (resolution * scale);
        List<DocumentWord> words = new ArrayList<DocumentWord>();
        for (String line : tsv.split("\n")) {
            String[] f = line.split("\t", -1);
            if (f.length < 12 || !f[0].equals("5")) {
                continue;
            }
            if (Double.parseDouble(f[10]) < minimumConfidence) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            f[11].codePoints().filter(c -> (Character.isLetter(c) ? (keep & 1) != 0 : Character.isDigit(c) ? (keep & 2) != 0 : (keep & 4) != 0))
                    .forEach(text::appendCodePoint);
            if (text.toString().isBlank()) {
                continue;
            }
            words.add(new DocumentWord(text.toString(), Integer.parseInt(f[6]) * toPoints, Integer.parseInt(f[7]) * toPoints,
                    Integer.parseInt(f[8]) * toPoints, Integer.parseInt(f[9]) * toPoints));
        }
        return words;
    }

    /** The clockwise turn in degrees that puts the page image upright, from tesseract's orientation detection. */
    public int detectOrientation(BufferedImage image) {
        if (!new File(runtimeFolder, "osd.traineddata").isFile()) {
            return 0;
        }
        try {
            String osd = run(image, 150, List.of("--psm", "0"));
            for (String line : osd.split("\n")) {
                if (line.startsWith("Rotate:")) {
                    return Integer.parseInt(line.substring("Rotate:".length()).trim());
                }
            }
        } catch (OcrException ex) {
            // too little text to tell: leave the page as it is
        }
        return 0;
    }
}
