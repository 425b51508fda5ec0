/*
 * Stand-in for the device SDK's request to show the Matter hand-over consent page (an intent
 * sender), with who hears its answer.
 */
package com.calverex.smart.sdk.api;

import android.content.IntentSender;

public interface MatterSupportIntentListener {
    void onIntent(IntentSender intentSender, IThingMatterSupportIntentCallback callback);
}
