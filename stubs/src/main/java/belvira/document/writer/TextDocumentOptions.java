// Stand-in for the imaging SDK's text writer options.
package belvira.document.writer;

public class TextDocumentOptions extends DocumentOptions {
    private TextDocumentType documentType = TextDocumentType.UTF8;
    private boolean addPageNumber;
    private boolean addPageBreak;
    private boolean formatted;

    public TextDocumentType getDocumentType() { return documentType; }
    public void setDocumentType(TextDocumentType value) { documentType = value; }
    public boolean getAddPageNumber() { return addPageNumber; }
    public void setAddPageNumber(boolean value) { addPageNumber = value; }
    public boolean getAddPageBreak() { return addPageBreak; }
    public void setAddPageBreak(boolean value) { addPageBreak = value; }
    public boolean getFormatted() { return formatted; }
    public void setFormatted(boolean value) { formatted = value; }
}
