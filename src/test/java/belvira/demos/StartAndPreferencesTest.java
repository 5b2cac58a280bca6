package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvira.RasterImageFormat;
import belvira.caching.CacheSerializationMode;
import belvira.document.converter.DocumentConverterAnnotationsMode;
import belvira.document.converter.DocumentConverterJobErrorMode;
import belvira.document.writer.DocumentFormat;
import zalsaVel.Main;

class StartAndPreferencesTest {
    @TempDir
    Path dir;

    @Test
    void startRefusesWithoutLicence() throws Exception {
        File preferences = dir.resolve("p.xml").toFile();
        new DocumentConverterPreferences().save(preferences.getPath());
        for (String[] args : new String[][] { {}, { preferences.getPath() } }) {
            PrintStream old = System.out;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
            try {
                Main.main(args);
            } finally {
                System.setOut(old);
            }
            String printed = out.toString(StandardCharsets.UTF_8);
            assertTrue(printed.contains("Please Set Your Runtime License...\nExiting Demo..."), printed);
            assertTrue(!printed.contains("Document Converter Demo"), printed);
        }
    }

    @Test
    void preferencesRoundTripAndClassRewrite() throws Exception {
        DocumentConverterPreferences p = new DocumentConverterPreferences();
        p.setInputDocumentFileName("in.pdf");
        p.setDocumentFormat(DocumentFormat.ALTO_XML);
        p.setRasterImageFormat(RasterImageFormat.TIF);
        p.setOutputAnnotationsMode(DocumentConverterAnnotationsMode.EMBED);
        p.setErrorMode(DocumentConverterJobErrorMode.ABORT);
        p.setCacheDataSerializationMode(CacheSerializationMode.XML);
        p.setOutputFiles(new String[] { "a.txt", "b.txt" });
        p.setInputLastPage(7);
        File file = dir.resolve("p.xml").toFile();
        p.save(file.getPath());

        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), xml.replace("class=\"belvira.demos.DocumentConverterPreferences\"", "class=\"old.Preferences\"").getBytes(StandardCharsets.UTF_8));

        DocumentConverterPreferences loaded = DocumentConverterPreferences.load(file.getPath());
        assertEquals("in.pdf", loaded.getInputDocumentFileName());
        assertEquals(DocumentFormat.ALTO_XML, loaded.getDocumentFormat());
        assertEquals(RasterImageFormat.TIF, loaded.getRasterImageFormat());
        assertEquals(DocumentConverterAnnotationsMode.EMBED, loaded.getOutputAnnotationsMode());
        assertEquals(DocumentConverterJobErrorMode.ABORT, loaded.getErrorMode());
        assertEquals(CacheSerializationMode.XML, loaded.getCacheDataSerializationMode());
        assertArrayEquals(new String[] { "a.txt", "b.txt" }, loaded.getOutputFiles());
        assertEquals(7, loaded.getInputLastPage());
    }

    @Test
    void loadWithoutFileGivesDefaults() {
        DocumentConverterPreferences.setXmlFileName(dir.resolve("ZalsaVel").toString());
        DocumentConverterPreferences p = DocumentConverterPreferences.load();
        assertEquals("My Job", p.getJobName());
        assertEquals(DocumentFormat.USER, p.getDocumentFormat());
        assertEquals(-1, p.getInputLastPage());
    }
}
