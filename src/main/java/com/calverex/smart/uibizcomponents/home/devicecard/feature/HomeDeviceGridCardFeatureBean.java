/*
 * How a device card in the home grid shows: the lines its name may take and whether its room shows.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.feature;

public class HomeDeviceGridCardFeatureBean {
    private int nameMaxLines = 1;
    private boolean roomVisible = true;

    public int getNameMaxLines() {
        return nameMaxLines;
    }

    public void setNameMaxLines(int nameMaxLines) {
        this.nameMaxLines = nameMaxLines;
    }

    public boolean isRoomVisible() {
        return roomVisible;
    }

    public void setRoomVisible(boolean roomVisible) {
        this.roomVisible = roomVisible;
    }
}
