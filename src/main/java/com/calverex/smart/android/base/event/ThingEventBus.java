/*
 * The SDK's event bus: the one that ThingBaseSdk hands out, on which subscribers register their
 * onEvent methods.
 */
package com.calverex.smart.android.base.event;

import com.calverex.smart.sdk.ThingBaseSdk;

import de.greenrobot.event.EventBus;

public final class ThingEventBus {
    private ThingEventBus() {
    }

    public static EventBus getDefault() {
        return ThingBaseSdk.getEventBus();
    }
}
