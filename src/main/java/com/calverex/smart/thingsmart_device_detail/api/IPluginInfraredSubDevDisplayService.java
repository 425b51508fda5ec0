/*
 * The device detail module's service for where infrared sub-devices are shown.
 */
package com.calverex.smart.thingsmart_device_detail.api;

import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

public abstract class IPluginInfraredSubDevDisplayService {
    /**
     * Answers whether the sub-device is shown for the given code; the id is a boxed Long, so null
     * can be passed.
     */
    public abstract boolean isSubDevDisplayed(Long subDevId, String code);

    /**
     * Changes the sub-device's display setting; it takes a form id where isSubDevDisplayed takes a
     * code.
     */
    public abstract void updateSubDevDisplay(Long subDevId, String formId);

    public abstract void addDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    public abstract void removeDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);
}
