/*
 * The drawable that the image service hands to an image element inside its ImageContent.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.function.Supplier;

final class DrawableContent implements Supplier<Drawable> {
    private final Drawable drawable;

    DrawableContent(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable get() {
        return drawable;
    }
}
