/*
 * Declares the callbacks for a bell-type selection page: showing the chosen type, enabling each
 * option, showing a toast and closing.
 */
package com.calverex.smart.camera.whitepanel.view;

public interface ISelectedBellTypeView {
    void setBellType(int bellType);

    void setPlayEnabled(boolean enabled);

    void setVibrationEnabled(boolean enabled);

    void setSoundEnabled(boolean enabled);

    void setDoorbellEnabled(boolean enabled);

    void showToast(int resId);

    void closePage();
}
