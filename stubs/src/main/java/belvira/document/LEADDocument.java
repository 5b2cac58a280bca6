// Stand-in for the imaging SDK's document: its ID, URI, pages and annotations, loaded by DocumentFactory.
package belvira.document;

import java.io.Serializable;
import java.net.URI;

public class LEADDocument implements Serializable {
    private String documentId;
    private URI uri;
    private String userToken;
    private DocumentPages pages = new DocumentPages();
    private DocumentAnnotations annotations = new DocumentAnnotations();

    public String getDocumentId() { return documentId; }
    public void setDocumentId(String value) { documentId = value; }
    public URI getUri() { return uri; }
    public void setUri(URI value) { uri = value; }
    public String getUserToken() { return userToken; }
    public void setUserToken(String value) { userToken = value; }
    public DocumentPages getPages() { return pages; }
    public void setPages(DocumentPages value) { pages = value; }
    public DocumentAnnotations getAnnotations() { return annotations; }
    public void setAnnotations(DocumentAnnotations value) { annotations = value; }

    public void dispose() {
        pages.clear();
    }
}
