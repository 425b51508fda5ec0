/*
 * Stand-in for the mini-app UI framework's page view (a renamed framework that no registry
 * serves): the view that hosts one page, which its elements reach through their LynxContext. It
 * has no page engine to offer a back press to, so a back press goes to the screen that shows it.
 */
package com.zenlafen.tasm;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.tasm.utils.ContextUtils;

public class LynxView extends FrameLayout {
    public LynxView(Context context) {
        super(context);
    }

    /** Hands a back press from an element (the video's back button) to the hosting screen. */
    public void backPressed() {
        Activity activity = ContextUtils.getActivity(getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
