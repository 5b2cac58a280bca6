// Stand-in for the imaging SDK's file cache: each item is a file in the cache directory written in the data serialization mode, its policy a file beside it written in the policy serialization mode.
package belvira.caching;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import belvira.RasterException;

public class FileCache extends ObjectCache {
    private String cacheDirectory;
    private CacheSerializationMode dataSerializationMode = CacheSerializationMode.BINARY;
    private CacheSerializationMode policySerializationMode = CacheSerializationMode.BINARY;

    public String getCacheDirectory() { return cacheDirectory; }
    public void setCacheDirectory(String value) { cacheDirectory = value; }

    public void setDataSerializationMode(CacheSerializationMode value) {
        dataSerializationMode = value != null ? value : CacheSerializationMode.BINARY;
    }

    public void setPolicySerializationMode(CacheSerializationMode value) {
        policySerializationMode = value != null ? value : CacheSerializationMode.BINARY;
    }

    private File file(String key, String suffix) {
        return new File(cacheDirectory, URLEncoder.encode(key, StandardCharsets.UTF_8) + suffix);
    }

    @Override
    public void add(String key, Object value, CacheItemPolicy policy) {
        new File(cacheDirectory).mkdirs();
        write(file(key, ".data"), value, dataSerializationMode);
        write(file(key, ".policy"), policy != null ? policy : new CacheItemPolicy(), policySerializationMode);
    }

    @Override
    public Object get(String key) {
        File data = file(key, ".data");
        if (!data.isFile() || !file(key, ".policy").isFile()) {
            return null;
        }
        return read(data, dataSerializationMode);
    }

    private static void write(File file, Object value, CacheSerializationMode mode) {
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            if (mode == CacheSerializationMode.XML) {
                XMLEncoder encoder = new XMLEncoder(out);
                encoder.setExceptionListener(ex -> {
                    throw RasterException.fromThrowable(ex);
                });
                encoder.writeObject(value);
                encoder.close();
            } else {
                ObjectOutputStream objects = new ObjectOutputStream(out);
                objects.writeObject(value);
                objects.flush();
            }
        } catch (RasterException ex) {
            throw ex;
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        }
    }

    private static Object read(File file, CacheSerializationMode mode) {
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
            if (mode == CacheSerializationMode.XML) {
                try (XMLDecoder decoder = new XMLDecoder(in)) {
                    return decoder.readObject();
                }
            }
            return new ObjectInputStream(in).readObject();
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        }
    }
}
