// Stand-in for the imaging SDK's annotation tools: loads the renderer's default resources.
package belvira.annotations.java;

import belvira.annotations.engine.AnnResources;

public final class Tools {
    private Tools() {
    }

    public static AnnResources loadResources() {
        return new AnnResources();
    }
}
