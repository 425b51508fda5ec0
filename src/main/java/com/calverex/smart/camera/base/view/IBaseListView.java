/*
 * A screen that shows a camera settings list: the rows, a loading state while a change is sent,
 * and the screens that a row opens.
 */
package com.calverex.smart.camera.base.view;

import android.content.Intent;

import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> items);

    void showLoading();

    void hideLoading();

    void gotoActivity(Intent intent);
}
