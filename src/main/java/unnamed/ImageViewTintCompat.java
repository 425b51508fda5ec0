/*
 * Gets and sets an ImageView's image tint list and tint mode by calling the platform ImageView
 * methods through the nested ImageViewTintApi class. Each public method delegates unconditionally,
 * with no SDK version check, so every call reaches the platform method directly.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class ImageViewTintCompat {

    @RequiresApi
    static class ImageViewTintApi {
        @DoNotInline
        static ColorStateList getImageTintList(ImageView imageView) {
            return imageView.getImageTintList();
        }

        @DoNotInline
        static PorterDuff.Mode getImageTintMode(ImageView imageView) {
            return imageView.getImageTintMode();
        }

        @DoNotInline
        static void setImageTintList(ImageView imageView, ColorStateList colorStateList) {
            imageView.setImageTintList(colorStateList);
        }

        @DoNotInline
        static void setImageTintMode(ImageView imageView, PorterDuff.Mode mode) {
            imageView.setImageTintMode(mode);
        }
    }

    @Nullable
    public static ColorStateList getTintList(@NonNull ImageView imageView) {
        return ImageViewTintApi.getImageTintList(imageView);
    }

    @Nullable
    public static PorterDuff.Mode getTintMode(@NonNull ImageView imageView) {
        return ImageViewTintApi.getImageTintMode(imageView);
    }

    /**
     * A null colorStateList is passed through as null to the platform setter.
     */
    public static void setTintList(@NonNull ImageView imageView, @Nullable ColorStateList colorStateList) {
        ImageViewTintApi.setImageTintList(imageView, colorStateList);
    }

    public static void setTintMode(@NonNull ImageView imageView, @Nullable PorterDuff.Mode mode) {
        ImageViewTintApi.setImageTintMode(imageView, mode);
    }
}
