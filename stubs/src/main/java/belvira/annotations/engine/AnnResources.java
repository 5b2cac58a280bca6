// Stand-in for the imaging SDK's annotation rendering resources: the colours, line width and font size the renderer draws with.
package belvira.annotations.engine;

import java.awt.Color;

public class AnnResources {
    private Color strokeColor = Color.RED;
    private Color textColor = Color.BLUE;
    private Color redactionColor = Color.BLACK;
    private float lineWidth = 2f;
    private float fontSize = 12f;

    public Color getStrokeColor() { return strokeColor; }
    public void setStrokeColor(Color value) { strokeColor = value; }
    public Color getTextColor() { return textColor; }
    public void setTextColor(Color value) { textColor = value; }
    public Color getRedactionColor() { return redactionColor; }
    public void setRedactionColor(Color value) { redactionColor = value; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float value) { lineWidth = value; }
    public float getFontSize() { return fontSize; }
    public void setFontSize(float value) { fontSize = value; }
}
