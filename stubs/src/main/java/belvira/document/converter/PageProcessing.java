// Stand-in helper for the converter's preprocessing of raster pages: invert, find and remove skew, turn by quarter turns, tell a blank page.
package belvira.document.converter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

final class PageProcessing {
    private PageProcessing() {
    }

    private static int gray(int rgb) {
        return (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
    }

    static BufferedImage invert(BufferedImage image) {
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                result.setRGB(x, y, ~image.getRGB(x, y) & 0xffffff);
            }
        }
        return result;
    }

    /** True when no pixel is much darker than white. */
    static boolean isBlank(BufferedImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (gray(image.getRGB(x, y)) < 200) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The skew of the text lines in degrees (positive: lines fall to the right), found as the angle
     * whose sheared row profile of dark pixels varies most, from -10 to 10 degrees.
     */
    static double findSkew(BufferedImage image) {
        int step = Math.max(1, Math.max(image.getWidth(), image.getHeight()) / 600);
        int w = image.getWidth() / step;
        int h = image.getHeight() / step;
        boolean[][] dark = new boolean[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                dark[y][x] = gray(image.getRGB(x * step, y * step)) < 128;
            }
        }
        double best = 0;
        double bestScore = -1;
        for (double angle = -10; angle <= 10.001; angle += 0.25) {
            double slope = Math.tan(Math.toRadians(angle));
            int extra = (int) Math.ceil(Math.abs(slope) * w);
            long[] rows = new long[h + 2 * extra + 1];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (dark[y][x]) {
                        rows[(int) Math.round(y - x * slope) + extra]++;
                    }
                }
            }
            double score = 0;
            for (int i = 1; i < rows.length; i++) {
                double d = rows[i] - rows[i - 1];
                score += d * d;
            }
            if (score > bestScore + 1e-9 || (Math.abs(score - bestScore) < 1e-9 && Math.abs(angle) < Math.abs(best))) {
                bestScore = score;
                best = angle;
            }
        }
        return best;
    }

    /** Rotates about the centre by the given degrees (positive: clockwise), keeping the size, on white. */
    static BufferedImage rotate(BufferedImage image, double degrees) {
        if (degrees == 0) {
            return image;
        }
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, result.getWidth(), result.getHeight());
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.rotate(Math.toRadians(degrees), image.getWidth() / 2.0, image.getHeight() / 2.0);
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return result;
    }

    /** Turns clockwise by 0, 90, 180 or 270 degrees. */
    static BufferedImage rotateRight(BufferedImage image, int degrees) {
        int quarter = ((degrees / 90) % 4 + 4) % 4;
        if (quarter == 0) {
            return image;
        }
        boolean swap = quarter % 2 == 1;
        int w = swap ? image.getHeight() : image.getWidth();
        int h = swap ? image.getWidth() : image.getHeight();
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        AffineTransform t = new AffineTransform();
        t.translate(w / 2.0, h / 2.0);
        t.quadrantRotate(quarter);
        t.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
        g.drawImage(image, t, null);
        g.dispose();
        return result;
    }
}
