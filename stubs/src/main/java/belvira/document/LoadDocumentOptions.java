// Stand-in for the imaging SDK's load options: the cache a loaded document is stored in, its user token, where its annotations come from, and its redaction options.
package belvira.document;

import java.net.URI;

import belvira.caching.ObjectCache;

public class LoadDocumentOptions {
    private ObjectCache cache;
    private boolean useCache;
    private String userToken;
    private boolean loadEmbeddedAnnotations;
    private URI annotationsUri;
    private DocumentRedactionOptions redactionOptions;

    public ObjectCache getCache() { return cache; }
    public void setCache(ObjectCache value) { cache = value; }
    public boolean getUseCache() { return useCache; }
    public void setUseCache(boolean value) { useCache = value; }
    public String getUserToken() { return userToken; }
    public void setUserToken(String value) { userToken = value; }
    public boolean getLoadEmbeddedAnnotations() { return loadEmbeddedAnnotations; }
    public void setLoadEmbeddedAnnotations(boolean value) { loadEmbeddedAnnotations = value; }
    public URI getAnnotationsUri() { return annotationsUri; }
    public void setAnnotationsUri(URI value) { annotationsUri = value; }
    public DocumentRedactionOptions getRedactionOptions() { return redactionOptions; }
    public void setRedactionOptions(DocumentRedactionOptions value) { redactionOptions = value; }
}
