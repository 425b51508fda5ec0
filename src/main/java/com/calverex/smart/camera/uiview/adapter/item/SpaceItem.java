/*
 * An empty gap of the given height (dp) between groups of settings rows.
 */
package com.calverex.smart.camera.uiview.adapter.item;

public class SpaceItem extends NormaItem {
    private final int height;

    public SpaceItem(int height) {
        super("space", "", LOCATE.MIDDLE);
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
