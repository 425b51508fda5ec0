/*
 * Stand-in for the device SDK's callback of the Matter hand-over consent page: whether the user
 * agreed, and the page's answer.
 */
package com.calverex.smart.sdk.api;

import android.content.Intent;

public interface IThingMatterSupportIntentCallback {
    void onResult(boolean success, Intent data);
}
