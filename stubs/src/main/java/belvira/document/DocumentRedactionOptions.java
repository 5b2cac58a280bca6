// Stand-in for the imaging SDK's document redaction options: the options for viewing and those for converting.
package belvira.document;

import java.io.Serializable;

public class DocumentRedactionOptions implements Serializable {
    private AnnotationsRedactionOptions viewOptions = new AnnotationsRedactionOptions();
    private ConvertRedactionOptions convertOptions = new ConvertRedactionOptions();

    public AnnotationsRedactionOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AnnotationsRedactionOptions value) {
        viewOptions = value;
    }

    public ConvertRedactionOptions getConvertOptions() {
        return convertOptions;
    }

    public void setConvertOptions(ConvertRedactionOptions value) {
        convertOptions = value;
    }
}
