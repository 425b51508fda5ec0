/*
 * Shows a theme-tinted loading animation in an image view and resizes the view once the animation
 * has loaded. Both constructors first settle a target width and height in pixels, with 30dp as the
 * default, and then call init. init sets the tint and starts a Glide load into this view. When the
 * resource is ready, the listener copies the stored size into the view's current layout params, so
 * width and height must be set before init runs.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;

import com.bumptech.glide.load.DataSource;
import unnamed.DensityUtil;
import unnamed.Styleable;

public class GifLoadingView extends AppCompatImageView {
    private int width;
    private int height;

    public GifLoadingView(Context context) {
        super(context);
        width = height = DensityUtil.dp2px(context, 30.0F);
        init();
    }

    public GifLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int defaultSize = DensityUtil.dp2px(context, 30.0F);
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.GifLoadingView);
        width = ta.getDimensionPixelOffset(Styleable.GifLoadingView_width, defaultSize);
        height = ta.getDimensionPixelOffset(Styleable.GifLoadingView_height, defaultSize);
        // Recycling releases the TypedArray, so it has to come after both dimension reads.
        ta.recycle();
        init();
    }

    private void init() {
        // SRC_IN keeps only the drawable's alpha and fills it with the theme colour, so every
        // frame shows in one tint.
        setColorFilter(ThingTheme.INSTANCE.getM1(), PorterDuff.Mode.SRC_IN);
        Glide.with(this)
                .load(R.drawable.uispecs_homepage_anim_upgrade)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Apply the configured size once the animation has loaded
                        ViewGroup.LayoutParams p = getLayoutParams();
                        // A view that has no layout params yet, such as one not yet added to a
                        // parent, skips the resize.
                        if (p != null) {
                            p.width = width;
                            p.height = height;
                            setLayoutParams(p);
                        }
                        // Returning false lets Glide still put the loaded drawable into this view
                        // itself.
                        return false;
                    }
                })
                .into(this);
    }
}
