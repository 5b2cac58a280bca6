// Stand-in for the imaging SDK's job error: the operation, the input page (0: the whole document) and the exception.
package belvira.document.converter;

public class DocumentConverterJobError {
    private final String operation;
    private final int inputDocumentPageNumber;
    private final Exception error;

    public DocumentConverterJobError(String operation, int inputDocumentPageNumber, Exception error) {
        this.operation = operation;
        this.inputDocumentPageNumber = inputDocumentPageNumber;
        this.error = error;
    }

    public String getOperation() { return operation; }
    public int getInputDocumentPageNumber() { return inputDocumentPageNumber; }
    public Exception getError() { return error; }
}
