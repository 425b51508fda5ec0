/*
 * Stand-in for the mini-app UI framework's flattened image element (a renamed framework that no
 * registry serves): draws the image of its "src", loaded through the registered image service,
 * within its layout box.
 */
package com.zenlafen.tasm.behavior.ui.image;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.ui.LynxFlattenUI;

public class FlattenUIImage extends LynxFlattenUI {
    private Drawable drawable;
    private final ImageRequester requester = new ImageRequester(d -> drawable = d);

    public FlattenUIImage(LynxContext context) {
        super(context);
    }

    @LynxProp(name = "src")
    public void setSource(String src) {
        requester.setSource(mContext, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
