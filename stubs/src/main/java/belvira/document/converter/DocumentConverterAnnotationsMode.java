// Stand-in for the imaging SDK's output annotation modes: NONE drops them, OVERLAY draws them into the output pages, EXTERNAL writes them to the output annotations file, EMBED writes them into a PDF output as PDF annotations.
package belvira.document.converter;

public enum DocumentConverterAnnotationsMode {
    NONE,
    OVERLAY,
    EXTERNAL,
    EMBED
}
