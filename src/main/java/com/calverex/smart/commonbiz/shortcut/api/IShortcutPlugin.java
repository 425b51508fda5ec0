/*
 * The shortcut plug-in's types: Params, what one home-screen shortcut request carries.
 */
package com.calverex.smart.commonbiz.shortcut.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public interface IShortcutPlugin {

    /** One shortcut: who asks, its id, label and icon, and the intent it launches. */
    interface Params {
        Bundle getExtParams();

        Context getOwnerContext();

        String shortcutId();

        String getLabel();

        Bitmap icon();

        Intent launchIntent();
    }
}
