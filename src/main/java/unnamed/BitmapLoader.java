/*
 * Loads the picture that a shortcut's title names (a web address, file or content uri) as a
 * square bitmap of the given size in pixels (its own size when 0), waiting for it; null when it
 * can't be loaded. Called off the main thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static Bitmap loadBitmap(String source, int size) {
        int side = size > 0 ? size : Target.SIZE_ORIGINAL;
        try {
            return Glide.with(ServiceLocator.getApplication()).asBitmap().load(source).submit(side, side).get();
        } catch (Exception e) {
            return null;
        }
    }
}
