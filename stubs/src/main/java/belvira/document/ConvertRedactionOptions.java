// Stand-in for the imaging SDK's redaction options applied when a document is converted.
package belvira.document;

public class ConvertRedactionOptions extends AnnotationsRedactionOptions {
    @Override
    public ConvertRedactionOptions clone() {
        return (ConvertRedactionOptions) super.clone();
    }
}
