/*
 * Told each time the advertisement data (banners, dialogs, splash) is loaded anew.
 */
package com.calverex.smart.advertisement.api;

public interface IAdDialogDataChangeListener {
    void onAdDataChanged();
}
