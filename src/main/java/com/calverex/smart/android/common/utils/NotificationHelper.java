/*
 * Looks up the app's notification resources by name (the push channels' names are strings such
 * as "push_channel_default").
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

public final class NotificationHelper {

    private NotificationHelper() {
    }

    /** The id of the app's string resource of that name, or 0 when there is none. */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
