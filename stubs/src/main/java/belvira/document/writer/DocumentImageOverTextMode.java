// Stand-in for the imaging SDK's image over text modes: STRICT puts the image over the text of every page, RELAXED only on pages that are images, other pages keep visible text.
package belvira.document.writer;

public enum DocumentImageOverTextMode {
    STRICT,
    RELAXED
}
