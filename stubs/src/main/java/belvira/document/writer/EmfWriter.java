// Stand-in helper of DocumentWriter: writes one page as a Windows Enhanced Metafile: the page image as a DIB (for pages that are images or have no text), then each word as an EMR_EXTTEXTOUTW record, in pixels at the page's resolution.
package belvira.document.writer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import belvira.document.DocumentPage;
import belvira.document.DocumentWord;

final class EmfWriter {
    private EmfWriter() {
    }

    private static ByteBuffer record(int type, int size) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(type).putInt(size);
        return b;
    }

    private static void rect(ByteBuffer b, int left, int top, int right, int bottom) {
        b.putInt(left).putInt(top).putInt(right).putInt(bottom);
    }

    static void write(File file, DocumentPage page) throws IOException {
        double scale = page.getResolution() / 72.0;
        int w = (int) Math.round(page.getWidth() * scale);
        int h = (int) Math.round(page.getHeight() * scale);
        List<byte[]> records = new ArrayList<byte[]>();

        if (page.getWords().isEmpty() || page.getRasterPage()) {
            BufferedImage image = page.getImage() != null ? page.getImage() : page.render(page.getResolution());
            int iw = image.getWidth();
            int ih = image.getHeight();
            int stride = (iw * 3 + 3) & ~3;
            int bits = stride * ih;
            ByteBuffer b = record(81, 80 + 40 + bits);
            rect(b, 0, 0, w - 1, h - 1);
            b.putInt(0).putInt(0).putInt(0).putInt(0).putInt(iw).putInt(ih);
            b.putInt(80).putInt(40).putInt(120).putInt(bits);
            b.putInt(0).putInt(0x00CC0020).putInt(w).putInt(h);
            b.putInt(40).putInt(iw).putInt(ih).putShort((short) 1).putShort((short) 24).putInt(0).putInt(bits).putInt(0).putInt(0).putInt(0).putInt(0);
            for (int y = ih - 1; y >= 0; y--) {
                int start = b.position();
                for (int x = 0; x < iw; x++) {
                    int rgb = image.getRGB(x, y);
                    b.put((byte) rgb).put((byte) (rgb >> 8)).put((byte) (rgb >> 16));
                }
                b.position(start + stride);
            }
            records.add(b.array());
        }
        if (!page.getRasterPage()) {
            for (DocumentWord word : page.getWords()) {
                int height = (int) Math.round(word.getHeight() * scale);
                ByteBuffer font = record(82, 104);
                font.putInt(1).putInt(-height).putInt(0).putInt(0).putInt(0).putInt(400).putInt(0).putInt(0);
                byte[] face = "DejaVu Sans".getBytes(StandardCharsets.UTF_16LE);
                font.put(face);
                records.add(font.array());
                ByteBuffer select = record(37, 12);
                select.putInt(1);
                records.add(select.array());
                byte[] text = word.getText().getBytes(StandardCharsets.UTF_16LE);
                int chars = text.length / 2;
                int padded = (text.length + 3) & ~3;
                int x = (int) Math.round(word.getX() * scale);
                int y = (int) Math.round(word.getY() * scale);
                int right = (int) Math.round((word.getX() + word.getWidth()) * scale);
                ByteBuffer b = record(84, 76 + padded + chars * 4);
                rect(b, x, y, right, y + height);
                b.putInt(1).putFloat(0f).putFloat(0f);
                b.putInt(x).putInt(y).putInt(chars).putInt(76).putInt(0);
                rect(b, x, y, right, y + height);
                b.putInt(76 + padded);
                b.put(text);
                b.position(76 + padded);
                for (int c = 0; c < chars; c++) {
                    b.putInt(Math.max(1, (right - x) / Math.max(1, chars)));
                }
                records.add(b.array());
                ByteBuffer delete = record(40, 12);
                delete.putInt(1);
                records.add(delete.array());
            }
        }
        ByteBuffer eof = record(14, 20);
        eof.putInt(0).putInt(16).putInt(20);
        records.add(eof.array());

        int size = 88;
        for (byte[] r : records) {
            size += r.length;
        }
        ByteBuffer header = record(1, 88);
        rect(header, 0, 0, w - 1, h - 1);
        rect(header, 0, 0, (int) Math.round(page.getWidth() / 72 * 2540), (int) Math.round(page.getHeight() / 72 * 2540));
        header.putInt(0x464D4520).putInt(0x10000).putInt(size).putInt(records.size() + 1).putShort((short) 2).putShort((short) 0);
        header.putInt(0).putInt(0).putInt(0);
        header.putInt(w).putInt(h);
        header.putInt((int) Math.round(page.getWidth() / 72 * 25.4)).putInt((int) Math.round(page.getHeight() / 72 * 25.4));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array());
        for (byte[] r : records) {
            out.write(r);
        }
        Files.write(file.toPath(), out.toByteArray());
    }
}
