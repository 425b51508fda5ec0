/*
 * The UI kit's common list cell: an icon, a title with a caption under it, and an end arrow in a
 * row. The icon is shown from an image address; the arrow takes a drawable and a tint.
 */
package com.calverex.smart.widget.common.cell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import unnamed.CellIds;

/**
 * Builds its three parts in code in the constructor: a 40 dp icon with a fixed id, a vertical
 * column of title over caption that takes all the width left over through a weight of 1, and an
 * arrow at its natural size. The setters write straight to those child views; setIcon also keeps
 * the address, so getIcon returns what was last set, and hands non-empty addresses to Glide.
 */
public class ThingCommonCell extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView captionView;
    private final ImageView arrowView;
    private String icon;

    public ThingCommonCell(Context context) {
        this(context, null);
    }

    public ThingCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 40 dp in pixels, e.g. 120 at density 3, used for both sides of the icon.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        iconView.setId(CellIds.icon);
        addView(iconView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        captionView = new TextView(context);
        texts.addView(titleView);
        texts.addView(captionView);
        // Width 0 with weight 1 lets the text column fill the space between icon and arrow.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        arrowView = new ImageView(context);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCaptionView() {
        return captionView;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getCaption() {
        return captionView.getText();
    }

    public void setCaption(CharSequence caption) {
        captionView.setText(caption);
    }

    /** The icon's image address ("" or null shows none). */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String url) {
        icon = url;
        if (url == null || url.isEmpty()) {
            iconView.setImageDrawable(null);
        } else {
            // Glide.with(iconView) ties the load to the view's lifecycle, and into() replaces any
            // earlier request on the same view.
            Glide.with(iconView).load(url).into(iconView);
        }
    }

    /**
     * GONE takes the icon's 40 dp out of the row, so the text column widens.
     */
    public void setShowIcon(boolean show) {
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowArrow(boolean show) {
        arrowView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The end arrow's drawable, tinted with the given colour. */
    public void setArrowIcon(int drawableRes, int tint) {
        arrowView.setImageResource(drawableRes);
        // ColorStateList.valueOf applies the one colour in every state.
        arrowView.setImageTintList(ColorStateList.valueOf(tint));
    }
}
