// Stand-in for the imaging SDK's image over text sizes: the page image at its own, half or a quarter of its resolution.
package belvira.document.writer;

public enum DocumentImageOverTextSize {
    ORIGINAL,
    HALF,
    QUARTER
}
