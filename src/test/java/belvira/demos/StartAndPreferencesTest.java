/*
 * Checks that the demo's Main refuses to start without a runtime licence, by running it in a child
 * JVM, and that preferences survive saving and loading as XML. The round-trip test edits the saved
 * file's class attribute before loading, so loading must not depend on the class name recorded in
 * the file. The defaults test points the static XML file name at a file that does not exist, and
 * that setting stays in place for later static loads in the same JVM.
 */
package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
        // A saved default preferences file is the argument for the second start.
        File preferences = dir.resolve("p.xml").toFile();
        new DocumentConverterPreferences().save(preferences.getPath());
        File out = dir.resolve("out.txt").toFile();
        for (String[] args : new String[][] { {}, { preferences.getPath() } }) {
            // The child uses the same java.home and class path as the test, so Main runs with the
            // test's classes.
            List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), Main.class.getName()));
            command.addAll(List.of(args));
            // Standard error is merged into standard output and written to out, which each start
            // overwrites.
            Process start = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
            // waitFor returns false if the child is still running after 60 seconds, so the test
            // fails instead of hanging.
            assertTrue(start.waitFor(60, TimeUnit.SECONDS));
            String printed = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
            assertTrue(printed.contains("Please Set Your Runtime License...\nExiting Demo..."), printed);
            // The title text must not be printed, so the start stops before the demo itself
            // begins.
            assertTrue(!printed.contains("Document Converter Demo"), printed);
            assertNotEquals(0, start.exitValue(), printed);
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
        // The class attribute is replaced with an unrelated name, so the load below must still
        // build a DocumentConverterPreferences from the file.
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
        // setXmlFileName is static and points at a name that does not exist in the temp directory,
        // so load finds no file.
        DocumentConverterPreferences.setXmlFileName(dir.resolve("ZalsaVel").toString());
        DocumentConverterPreferences p = DocumentConverterPreferences.load();
        // With no file, the built-in defaults come back: "My Job", format USER and last page -1.
        assertEquals("My Job", p.getJobName());
        assertEquals(DocumentFormat.USER, p.getDocumentFormat());
        assertEquals(-1, p.getInputLastPage());
    }
}
