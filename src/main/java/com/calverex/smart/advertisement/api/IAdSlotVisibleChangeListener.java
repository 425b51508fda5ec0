/*
 * Told when an ad slot's banner shows or hides.
 */
package com.calverex.smart.advertisement.api;

public interface IAdSlotVisibleChangeListener {
    void onVisibleChanged(boolean visible);
}
