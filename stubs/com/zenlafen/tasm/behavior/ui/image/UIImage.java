/*
 * Stand-in for the mini-app UI framework's image element (a renamed framework that no registry
 * serves): an ImageView whose "src" is loaded through the registered image service.
 */
package com.zenlafen.tasm.behavior.ui.image;

import android.content.Context;
import android.widget.ImageView;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class UIImage extends LynxUI<ImageView> {
    private final ImageRequester requester = new ImageRequester(drawable -> getView().setImageDrawable(drawable));

    public UIImage(LynxContext context) {
        super(context);
    }

    @Override
    protected ImageView createView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    @LynxProp(name = "src")
    public void setSource(String src) {
        requester.setSource(mContext, src);
    }
}
