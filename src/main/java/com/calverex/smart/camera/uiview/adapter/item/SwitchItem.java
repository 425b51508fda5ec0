/*
 * A settings row with a title and an on/off switch.
 */
package com.calverex.smart.camera.uiview.adapter.item;

public class SwitchItem extends NormaItem {
    private final boolean checked;

    public SwitchItem(String id, String title, LOCATE locate, boolean checked) {
        super(id, title, locate);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
