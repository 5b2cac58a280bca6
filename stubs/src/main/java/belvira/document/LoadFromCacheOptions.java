// Stand-in for the imaging SDK's options for loading a document from a cache: the cache, the document ID and the user token.
package belvira.document;

import belvira.caching.ObjectCache;

public class LoadFromCacheOptions {
    private ObjectCache cache;
    private String documentId;
    private String userToken;

    public ObjectCache getCache() { return cache; }
    public void setCache(ObjectCache value) { cache = value; }
    public String getDocumentId() { return documentId; }
    public void setDocumentId(String value) { documentId = value; }
    public String getUserToken() { return userToken; }
    public void setUserToken(String value) { userToken = value; }
}
