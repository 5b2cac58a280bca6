// Stand-in for the imaging SDK's text modes: FRAMED places each block at its position, NON_FRAMED writes flowing paragraphs.
package belvira.document.writer;

public enum DocumentTextMode {
    FRAMED,
    NON_FRAMED
}
