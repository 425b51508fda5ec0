/*
 * A settings row that is one button (its title is the button's text).
 */
package com.calverex.smart.camera.uiview.adapter.item;

public class ButtonItem extends NormaItem {
    public ButtonItem(String id, String text) {
        super(id, text, LOCATE.MIDDLE);
    }
}
