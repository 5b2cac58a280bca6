// Stand-in for the imaging SDK's job list of a converter: creates jobs and runs them on the converter.
package belvira.document.converter;

public class DocumentConverterJobs {
    private final DocumentConverter converter;

    DocumentConverterJobs(DocumentConverter converter) {
        this.converter = converter;
    }

    public DocumentConverterJob createJob(DocumentConverterJobData jobData) {
        return new DocumentConverterJob(jobData);
    }

    public void runJob(DocumentConverterJob job) {
        converter.run(job);
    }
}
