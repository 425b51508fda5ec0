/*
 * Stand-in for the mini-app UI framework's context helper (a renamed framework that no registry
 * serves): the Activity behind a context, unwrapping context wrappers.
 */
package com.zenlafen.tasm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static Activity getActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
