/*
 * Creates a new android.graphics.RenderNode with the given name on each call.
 */
package unnamed;

import android.graphics.RenderNode;

public final class RenderNodes {

    public static RenderNode createRenderNode(String name){
        return new RenderNode(name);
    }
}
