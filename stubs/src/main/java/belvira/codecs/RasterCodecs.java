// Stand-in for the imaging SDK's RasterCodecs: loads and saves raster images through ImageIO (every page of a multi-page TIFF), at the bit depths it converts to here.
package belvira.codecs;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import belvira.RasterException;
import belvira.RasterImageFormat;

public class RasterCodecs {
    private CodecsOptions options = new CodecsOptions();

    public CodecsOptions getOptions() {
        return options;
    }

    public void setOptions(CodecsOptions value) {
        options = value;
    }

    /**
     * Reads a codecs options file: a Java properties file with the keys load.resolution (the dots per
     * inch at which PDF and text pages are drawn) and save.jpegQuality (1 to 100).
     */
    public void loadOptions(String path) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        }
        CodecsOptions result = options.clone();
        String value = properties.getProperty("load.resolution");
        if (value != null) {
            result.setResolution(Integer.parseInt(value.trim()));
        }
        value = properties.getProperty("save.jpegQuality");
        if (value != null) {
            result.setJpegQuality(Integer.parseInt(value.trim()));
        }
        options = result;
    }

    public void dispose() {
    }

    /** The bits per pixel that save writes for each format. */
    public static int[] getSupportedBitsPerPixel(RasterImageFormat format) {
        switch (format) {
        case PNG:
            return new int[] { 1, 8, 24, 32 };
        case TIF:
        case BMP:
            return new int[] { 1, 8, 24 };
        case JPEG:
            return new int[] { 8, 24 };
        case GIF:
            return new int[] { 8 };
        default:
            return new int[0];
        }
    }

    /** Loads every page of an image file; null when no ImageIO reader knows the file. */
    public List<BufferedImage> loadPages(File file) {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            if (in == null) {
                return null;
            }
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                List<BufferedImage> pages = new ArrayList<BufferedImage>();
                int count = reader.getNumImages(true);
                for (int i = 0; i < count; i++) {
                    pages.add(reader.read(i));
                }
                return pages;
            } finally {
                reader.dispose();
            }
        } catch (Exception ex) {
            throw new RasterException(RasterException.INVALID_FORMAT, "Cannot read image " + file + ": " + ex.getMessage(), ex);
        }
    }

    /** Converts an image to the given bits per pixel: 1 (black and white), 8 (gray), 24 (RGB) or 32 (ARGB). */
    public static BufferedImage convert(BufferedImage image, int bitsPerPixel) {
        int type;
        switch (bitsPerPixel) {
        case 1:
            type = BufferedImage.TYPE_BYTE_BINARY;
            break;
        case 8:
            type = BufferedImage.TYPE_BYTE_GRAY;
            break;
        case 24:
            type = BufferedImage.TYPE_3BYTE_BGR;
            break;
        case 32:
            type = BufferedImage.TYPE_INT_ARGB;
            break;
        default:
            throw new RasterException(RasterException.INVALID_FORMAT, "Unsupported bits per pixel: " + bitsPerPixel);
        }
        if (image.getType() == type) {
            return image;
        }
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), type);
        Graphics2D g = result.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return result;
    }

    /** Saves the pages to one file; a format that is not multi-page takes only the first. */
    public void save(List<BufferedImage> pages, File file, RasterImageFormat format, int bitsPerPixel) {
        boolean supported = false;
        for (int bpp : getSupportedBitsPerPixel(format)) {
            supported |= bpp == bitsPerPixel;
        }
        if (!supported) {
            throw new RasterException(RasterException.INVALID_FORMAT, String.format("%s cannot be saved at %s bits per pixel", format, bitsPerPixel));
        }
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format.getImageIoName());
        ImageWriter writer = writers.next();
        file.delete();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (format == RasterImageFormat.JPEG) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(Math.max(1, Math.min(100, options.getJpegQuality())) / 100f);
            }
            if (format == RasterImageFormat.TIF) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionType(bitsPerPixel == 1 ? "CCITT T.6" : "LZW");
            }
            List<BufferedImage> images = format.isMultiPage() ? pages : pages.subList(0, 1);
            if (images.size() > 1) {
                writer.prepareWriteSequence(null);
                for (BufferedImage image : images) {
                    writer.writeToSequence(new IIOImage(convert(image, bitsPerPixel), null, null), param);
                }
                writer.endWriteSequence();
            } else {
                writer.write(null, new IIOImage(convert(images.get(0), bitsPerPixel), null, null), param);
            }
        } catch (RasterException ex) {
            throw ex;
        } catch (Exception ex) {
            throw RasterException.fromThrowable(ex);
        } finally {
            writer.dispose();
        }
    }
}
