/*
 * Wraps a GifDrawable so Glide can handle it as a resource. It reports GifDrawable as its class,
 * takes its size from the drawable, runs a setup step in initialize, and stops and then releases
 * the drawable in recycle. The drawable arrives through the constructor and is kept by
 * DrawableResource. Every method reads it back through the inherited this.drawable field.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {
    /**
     * The drawable is handed to DrawableResource, and all later calls use that inherited field. A
     * null passed here surfaces as a NullPointerException only when getSize, initialize or recycle
     * dereferences it.
     */
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    @NonNull
    public Class<GifDrawable> getResourceClass() {
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        return GifDrawable.class;
    }

    @Override
    public int getSize() {
        // The size is exactly the value the drawable.s getSize() returns. This class adds nothing to it.
        return this.drawable.getSize();
    }

    @Override
    public void initialize() {
        this.drawable.getFirstFrame().prepareToDraw();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
    }

    @Override
    public void recycle() {
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.mark(0);
        Trace.tick();
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        Trace.tick();
        Trace.mark(0);
        // stop is called before k, so the drawable is halted before its second release step runs.
        this.drawable.stop();
        this.drawable.recycle();
    }
}
