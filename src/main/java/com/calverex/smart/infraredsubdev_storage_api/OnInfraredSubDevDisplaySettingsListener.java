/*
 * Hears that an infrared sub-device is now shown in another form.
 */
package com.calverex.smart.infraredsubdev_storage_api;

public interface OnInfraredSubDevDisplaySettingsListener {
    void onDisplaySettingsChanged(Long subDevId, String formId);
}
