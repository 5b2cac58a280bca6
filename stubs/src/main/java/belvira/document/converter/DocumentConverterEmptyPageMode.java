// Stand-in for the imaging SDK's empty page modes: NONE keeps blank pages, SKIP leaves them out of the output.
package belvira.document.converter;

public enum DocumentConverterEmptyPageMode {
    NONE,
    SKIP
}
