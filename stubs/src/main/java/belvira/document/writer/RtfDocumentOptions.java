// Stand-in for the imaging SDK's RTF writer options: framed or flowing text.
package belvira.document.writer;

public class RtfDocumentOptions extends DocumentOptions {
    private DocumentTextMode textMode = DocumentTextMode.NON_FRAMED;

    public DocumentTextMode getTextMode() { return textMode; }
    public void setTextMode(DocumentTextMode value) { textMode = value; }
}
