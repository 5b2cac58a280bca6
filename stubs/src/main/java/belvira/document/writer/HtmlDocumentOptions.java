// Stand-in for the imaging SDK's HTML writer options.
package belvira.document.writer;

import belvira.RasterColor;

public class HtmlDocumentOptions extends DocumentOptions {
    private DocumentFontEmbedMode fontEmbedMode = DocumentFontEmbedMode.NONE;
    private boolean useBackgroundColor;
    private RasterColor backgroundColor = new RasterColor(255, 255, 255);

    public DocumentFontEmbedMode getFontEmbedMode() { return fontEmbedMode; }
    public void setFontEmbedMode(DocumentFontEmbedMode value) { fontEmbedMode = value; }
    public boolean getUseBackgroundColor() { return useBackgroundColor; }
    public void setUseBackgroundColor(boolean value) { useBackgroundColor = value; }
    public RasterColor getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(RasterColor value) { backgroundColor = value; }
}
