/*
 * One row of the camera settings list: the id that the settings models match against their
 * functions, and the values that a row can take from the device.
 */
package com.calverex.smart.ipc.old.panelmore.adapter.item;

public interface IDisplayableItem<T> {
    String getId();

    /** Takes new values for the row; true when the row changed. */
    boolean updateValues(T... values);
}
