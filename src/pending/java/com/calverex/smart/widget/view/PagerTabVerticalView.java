/*
 * Builds a single tab from a title, an icon area and an indicator, all inflated into the tab when
 * it is constructed. Callers style it with applyStyle and fill it with setTitle and either
 * setIconFont or setIconImage. Both icon setters show or hide the same icon container, so a null
 * passed to whichever runs last hides the icon area even if the other call set content.
 */
package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Px;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.widget.ThingSimpleDraweeView;

import unnamed.WidgetIds;
import unnamed.WidgetLayouts;

public class PagerTabVerticalView extends RelativeLayout {
    private TextView iconFontView;
    private RelativeLayout iconContainer;
    private ThingSimpleDraweeView iconImageView;
    private ImageView indicatorView;
    private TextView titleView;

    /**
     * Kept so setTypeface can skip calls with an equal typeface; only the icon-font text uses it,
     * while the title gets its typeface from applyStyle.
     */
    private Typeface currentTypeface = Typeface.DEFAULT;

    public PagerTabVerticalView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's views to this tab, so the lookups
        // below search its inflated children.
        View view = LayoutInflater.from(context).inflate(WidgetLayouts.pager_tab_vertical, this);
        titleView = (TextView) view.findViewById(WidgetIds.tab_title);
        iconFontView = (TextView) view.findViewById(WidgetIds.tab_icon_font);
        indicatorView = (ImageView) view.findViewById(WidgetIds.tab_indicator);
        iconImageView = (ThingSimpleDraweeView) view.findViewById(WidgetIds.tab_icon_image);
        iconContainer = view.findViewById(WidgetIds.tab_icon_container);
        iconFontView.setTypeface(currentTypeface);
    }

    public void setTypeface(Typeface typeface) {
        // Calling equals on the argument means a null typeface throws.
        if (!typeface.equals(this.currentTypeface)) {
            this.currentTypeface = typeface;
            if (iconFontView != null) {
                iconFontView.setTypeface(typeface);
            }
        }
    }


    public void applyStyle(@Px float titleSize, int labelTextColor, int textStyle, @Px float iconSize, boolean indicatorColor, int backgroundColor) {
        // Sizes are taken in pixels, so the caller must do any unit conversion.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(labelTextColor);
        titleView.setTypeface(Typeface.defaultFromStyle(textStyle));
        iconFontView.setTextColor(labelTextColor);
        iconFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        if (indicatorColor) {
            // The tint is applied only when the flag is true; otherwise the image keeps its own
            // colours.
            iconImageView.setColorFilter(labelTextColor, PorterDuff.Mode.SRC_IN);
        }
        setBackgroundColor(backgroundColor);
    }

    public void setIconFont(Spanned iconFontResourceText) {
        if (iconFontResourceText != null) {
            iconContainer.setVisibility(View.VISIBLE);
            iconFontView.setText(iconFontResourceText);
        } else {
            iconContainer.setVisibility(View.GONE);
        }
    }

    public void setIconImage(Uri imageUri) {
        if (imageUri != null) {
            iconContainer.setVisibility(View.VISIBLE);
            final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .build();
            // Setting a new controller starts loading the given URI, and animated images play
            // automatically.
            iconImageView.setController(mDraweeController);
        } else {
            iconContainer.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, leaving any earlier text and visibility unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

}
