/*
 * Loads a picture from a URL into an ImageView through Glide, with an optional placeholder shown
 * while it loads and when it fails.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void load(ImageView view, String url, int placeholderResId) {
        Glide.with(view).load(url).placeholder(placeholderResId).error(placeholderResId).into(view);
    }
}
