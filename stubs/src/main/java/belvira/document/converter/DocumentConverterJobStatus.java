// Stand-in for the imaging SDK's job status.
package belvira.document.converter;

public enum DocumentConverterJobStatus {
    SUCCESS,
    SUCCESS_WITH_ERRORS,
    ABORTED
}
