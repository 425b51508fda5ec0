/*
 * Hears that the display settings of a gateway's infrared sub-devices changed (in home homeId, of
 * gateway gwId, whether they are now shown) or were removed.
 */
package com.calverex.smart.infraredsubdev_storage_api;

public interface OnInfraredSubDevDisplaySettingsListener {
    void onDisplaySettingsChanged(Long homeId, String gwId, Boolean shown);

    void onDisplaySettingsRemoved(Long homeId, String gwId);
}
