/*
 * The snapshot-marking screen as its presenter drives it: the snapshot, the marked rectangle and
 * the loading state.
 */
package com.calverex.smart.ipc.panelmore.view;

import android.graphics.Bitmap;

public interface IScreenNapShotView {
    void showNapShot(Bitmap bitmap);

    void updateRect(int left, int top, int right, int bottom);

    void showLoading();

    void hideLoading();
}
