// Stand-in for a document's annotations: its annotation objects and its redaction options.
package belvira.document;

import java.io.Serializable;
import java.util.ArrayList;

import belvira.annotations.engine.AnnObject;

public class DocumentAnnotations implements Serializable {
    private ArrayList<AnnObject> objects = new ArrayList<AnnObject>();
    private DocumentRedactionOptions redactionOptions = new DocumentRedactionOptions();

    public ArrayList<AnnObject> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<AnnObject> value) {
        objects = value;
    }

    public DocumentRedactionOptions getRedactionOptions() {
        return redactionOptions;
    }

    public void setRedactionOptions(DocumentRedactionOptions value) {
        redactionOptions = value;
    }
}
