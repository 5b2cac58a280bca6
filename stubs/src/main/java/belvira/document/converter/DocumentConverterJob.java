// Stand-in for the imaging SDK's conversion job: its data, status, errors and the files it wrote.
package belvira.document.converter;

import java.util.ArrayList;
import java.util.List;

public class DocumentConverterJob {
    private final DocumentConverterJobData jobData;
    private DocumentConverterJobStatus status = DocumentConverterJobStatus.SUCCESS;
    private final List<DocumentConverterJobError> errors = new ArrayList<DocumentConverterJobError>();
    private final List<String> outputFiles = new ArrayList<String>();
    private final List<String> outputDocumentFiles = new ArrayList<String>();
    private final List<String> outputDocumentExtraFiles = new ArrayList<String>();
    private final List<String> outputAnnotationFiles = new ArrayList<String>();

    public DocumentConverterJob(DocumentConverterJobData jobData) {
        this.jobData = jobData;
    }

    public DocumentConverterJobData getJobData() { return jobData; }
    public DocumentConverterJobStatus getStatus() { return status; }
    public void setStatus(DocumentConverterJobStatus value) { status = value; }
    public List<DocumentConverterJobError> getErrors() { return errors; }
    public List<String> getOutputFiles() { return outputFiles; }
    public List<String> getOutputDocumentFiles() { return outputDocumentFiles; }
    public List<String> getOutputDocumentExtraFiles() { return outputDocumentExtraFiles; }
    public List<String> getOutputAnnotationFiles() { return outputAnnotationFiles; }
}
