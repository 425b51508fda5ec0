/*
 * Keeps in which form each infrared sub-device is shown, and tells listeners when that changes.
 */
package com.calverex.smart.infraredsubdev_storage_api;

public interface IInfraredSubDevDisplayManager {
    boolean isSubDevDisplayed(Long subDevId, String code);

    void updateSubDevDisplay(Long subDevId, String formId);

    void addDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);

    void removeDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener);
}
