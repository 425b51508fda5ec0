/*
 * Hears that the display settings of a gateway's infrared sub-devices changed (a: in home homeId,
 * of gateway gwId, whether they are now shown) or were removed (b).
 */
package com.calverex.smart.infraredsubdev_storage_api;

public interface OnInfraredSubDevDisplaySettingsListener {
    void a(Long homeId, String gwId, Boolean shown);

    void b(Long homeId, String gwId);
}
