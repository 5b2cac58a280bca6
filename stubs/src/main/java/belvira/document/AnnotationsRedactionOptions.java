// Stand-in for the imaging SDK's redaction options: the mode and the character that replaces redacted text (0: removed).
package belvira.document;

import java.io.Serializable;

public class AnnotationsRedactionOptions implements Cloneable, Serializable {
    private DocumentRedactionMode mode = DocumentRedactionMode.NONE;
    private char replaceCharacter;

    public DocumentRedactionMode getMode() {
        return mode;
    }

    public void setMode(DocumentRedactionMode value) {
        mode = value;
    }

    public char getReplaceCharacter() {
        return replaceCharacter;
    }

    public void setReplaceCharacter(char value) {
        replaceCharacter = value;
    }

    @Override
    public AnnotationsRedactionOptions clone() {
        try {
            return (AnnotationsRedactionOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
