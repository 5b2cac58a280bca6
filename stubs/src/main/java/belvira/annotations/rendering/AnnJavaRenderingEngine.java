// Stand-in for the imaging SDK's Java renderer: a plain Java2D drawing of rectangle, text and redaction objects.
package belvira.annotations.rendering;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.List;

import belvira.annotations.engine.AnnObject;
import belvira.annotations.engine.AnnRenderingEngine;
import belvira.annotations.engine.AnnResources;

public class AnnJavaRenderingEngine extends AnnRenderingEngine {
    @Override
    public void render(Graphics2D graphics, List<AnnObject> objects, double scale) {
        AnnResources resources = getResources() != null ? getResources() : new AnnResources();
        for (AnnObject object : objects) {
            int x = (int) Math.round(object.getX() * scale);
            int y = (int) Math.round(object.getY() * scale);
            int w = (int) Math.round(object.getWidth() * scale);
            int h = (int) Math.round(object.getHeight() * scale);
            if (object.isRedaction()) {
                graphics.setColor(resources.getRedactionColor());
                graphics.fillRect(x, y, w, h);
            } else if (AnnObject.TEXT.equals(object.getKind())) {
                graphics.setColor(resources.getTextColor());
                graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, (int) Math.round(resources.getFontSize() * scale))));
                graphics.drawString(object.getText() != null ? object.getText() : "", x, y + h);
            } else {
                graphics.setColor(resources.getStrokeColor());
                graphics.setStroke(new BasicStroke((float) (resources.getLineWidth() * scale)));
                graphics.drawRect(x, y, w, h);
            }
        }
    }
}
