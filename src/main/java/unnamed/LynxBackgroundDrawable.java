/*
 * An element's background image: loads its url through Glide and draws the image stretched over
 * its bounds once it has come in (nothing before).
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenlafen.tasm.behavior.ui.background.BackgroundLayerDrawable;

final class LynxBackgroundDrawable extends BackgroundLayerDrawable {
    private Drawable image;
    private int alpha = 255;
    private ColorFilter colorFilter;

    LynxBackgroundDrawable(Context context, String url) {
        Glide.with(context.getApplicationContext())
                .load(LynxServiceProvider.toLoadModel(url))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        image = resource;
                        invalidateSelf();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        image = null;
                        invalidateSelf();
                    }
                });
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (image != null) {
            image.setBounds(getBounds());
            image.setAlpha(alpha);
            image.setColorFilter(colorFilter);
            image.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
