// Stand-in for the imaging SDK's font embedding modes: NONE uses no font file, AUTO embeds the glyphs used (PDF) or links the font file beside the output (HTML), ALL embeds the whole font.
package belvira.document.writer;

public enum DocumentFontEmbedMode {
    NONE,
    AUTO,
    ALL
}
