// Stand-in for the imaging SDK's job error modes: CONTINUE records an error and goes on, ABORT stops the job.
package belvira.document.converter;

public enum DocumentConverterJobErrorMode {
    CONTINUE,
    ABORT
}
