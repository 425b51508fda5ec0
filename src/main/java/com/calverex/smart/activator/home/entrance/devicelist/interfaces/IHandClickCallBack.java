/*
 * Hears a tap on a row of the hand (left/right) picker: onHandClick gets the tapped row's position.
 */
package com.calverex.smart.activator.home.entrance.devicelist.interfaces;

public interface IHandClickCallBack {
    void onHandClick(int position);
}
