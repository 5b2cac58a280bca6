/*
 * Checks that a document stored in a file cache can be loaded back by ID and user token, and that
 * converting it gives the same text as converting its file directly. The cache helper builds a
 * FileCache from the directory and serialization modes held in the preferences. The store helper
 * loads a file with caching on under the token "token" and returns the ID it was stored under. The
 * load helper fetches that ID again with a given token. The first test repeats store, load and run
 * once for each serialization mode; the second test tries an unknown ID and a wrong token.
 */
package belvira.demos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvira.RasterException;
import belvira.caching.CacheSerializationMode;
import belvira.caching.FileCache;
import belvira.caching.ObjectCache;
import belvira.document.DocumentFactory;
import belvira.document.LEADDocument;
import belvira.document.LoadDocumentOptions;
import belvira.document.LoadFromCacheOptions;
import belvira.document.writer.DocumentFormat;

/** Documents stored in a FileCache and converted by ID, as Main does with cacheDirectory and documentId. */
class CacheTest {
    @TempDir
    Path dir;

    /**
     * Each call builds a new FileCache. It reads the same directory and modes from the
     * preferences, so a cache built after store can read what store wrote.
     */
    private FileCache cache(DocumentConverterPreferences p) {
        FileCache fileCache = new FileCache();
        fileCache.setCacheDirectory(p.getCacheDirectory());
        fileCache.setDataSerializationMode(p.getCacheDataSerializationMode());
        fileCache.setPolicySerializationMode(p.getCachePolicySerializationMode());
        return fileCache;
    }

    private static LEADDocument load(ObjectCache cache, String id, String token) {
        LoadFromCacheOptions options = new LoadFromCacheOptions();
        options.setCache(cache);
        options.setDocumentId(id);
        options.setUserToken(token);
        return DocumentFactory.loadFromCache(options);
    }

    /**
     * setUseCache(true) makes the loaded document go into the cache. The returned ID and the same
     * "token" are what later lookups must pass.
     */
    private String store(File input, DocumentConverterPreferences p) {
        LoadDocumentOptions options = new LoadDocumentOptions();
        options.setCache(cache(p));
        options.setUseCache(true);
        options.setUserToken("token");
        return DocumentFactory.loadFromFile(input.getPath(), options).getDocumentId();
    }

    @Test
    void convertByIdGivesTheFilesOutput() throws Exception {
        File input = Behind.pdf(dir.toFile(), "in.pdf", "Cached page one", "Cached page two");
        File direct = dir.resolve("direct.txt").toFile();
        // This direct conversion from the file gives the reference text that each cached run below
        // must match.
        assertTrue(Behind.load(Behind.preferences(input, direct, DocumentFormat.TEXT), dir.toFile(), null).run(null, null, null, null));
        for (CacheSerializationMode mode : CacheSerializationMode.values()) {
            File out = dir.resolve(mode + ".txt").toFile();
            // The input path is never created, because this run takes its document from the cache
            // and not from a file.
            DocumentConverterPreferences p = Behind.preferences(dir.resolve("unused").toFile(), out, DocumentFormat.TEXT);
            // Each mode gets its own directory, so a run can only find entries written with its
            // own data and policy modes.
            p.setCacheDirectory(dir.resolve("cache-" + mode).toString());
            p.setCacheDataSerializationMode(mode);
            p.setCachePolicySerializationMode(mode);
            p.setDocumentId(store(input, p));
            p.setDocumentUserToken("token");
            // From here on the code uses the object that Behind.load returns.
            p = Behind.load(p, dir.toFile(), null);

            FileCache cache = cache(p);
            LEADDocument document = load(cache, p.getDocumentId(), p.getDocumentUserToken());
            assertEquals(2, document.getPages().size());
            // Passing the cache and the loaded document makes run convert the cached copy. The
            // error message is used as the failure text.
            assertTrue(p.run(cache, document, null, null), p.getErrorMessage());
            document.dispose();
            assertEquals(Behind.read(direct), Behind.read(out));
        }
    }

    @Test
    void unknownIdAndWrongToken() throws Exception {
        DocumentConverterPreferences p = new DocumentConverterPreferences();
        p.setCacheDirectory(dir.resolve("cache").toString());
        String id = store(Behind.text(dir.toFile(), "in.txt", "words\n"), p);
        // An unknown ID gives null, while a known ID with the wrong token throws RasterException.
        assertNull(load(cache(p), "unknown", "token"));
        assertThrows(RasterException.class, () -> load(cache(p), id, "other"));
        assertEquals("words\n", load(cache(p), id, "token").getPages().get(0).getText());
    }
}
