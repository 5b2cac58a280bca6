// Stand-in for the imaging SDK's annotation rendering engine: draws annotation objects into a page image with its resources.
package belvira.annotations.engine;

import java.awt.Graphics2D;
import java.util.List;

public abstract class AnnRenderingEngine {
    private AnnResources resources;

    public AnnResources getResources() {
        return resources;
    }

    public void setResources(AnnResources value) {
        resources = value;
    }

    /** Draws the objects; scale is pixels per point of the target image. */
    public abstract void render(Graphics2D graphics, List<AnnObject> objects, double scale);
}
