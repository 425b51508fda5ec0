/*
 * Tints a drawable in place for every state.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableCompatHelper {
    private DrawableCompatHelper() {
    }

    public static void setTint(Drawable drawable, int color) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
    }
}
