// Stand-in for the imaging SDK's base of the writer's per-format options.
package belvira.document.writer;

public abstract class DocumentOptions implements Cloneable {
    @Override
    public DocumentOptions clone() {
        try {
            return (DocumentOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
