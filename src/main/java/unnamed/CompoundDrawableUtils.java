/*
 * Puts compound drawables on a TextView, tinted with one colour list.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

public final class CompoundDrawableUtils {
    private CompoundDrawableUtils() {
    }

    /**
     * drawables holds left, top, right and bottom, in that order; each non-null one is wrapped,
     * tinted and set with the bounds it already has.
     */
    public static void setTintedDrawables(TextView view, Drawable[] drawables, ColorStateList tint) {
        Drawable[] tinted = new Drawable[4];
        for (int i = 0; i < 4 && i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintList(wrapped, tint);
                wrapped.setBounds(drawable.getBounds());
                tinted[i] = wrapped;
            }
        }
        view.setCompoundDrawables(tinted[0], tinted[1], tinted[2], tinted[3]);
    }
}
