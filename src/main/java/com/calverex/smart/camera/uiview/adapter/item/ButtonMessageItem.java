/*
 * A settings row with a title and a message beside it that acts when clicked.
 */
package com.calverex.smart.camera.uiview.adapter.item;

/**
 * Adds a message, a check status and a clickable flag to the plain row. All three are fixed when
 * the row is built and are only read back. The id, title and place go to NormaItem, which keeps
 * the first two. CHECK_STATUS has the single value OFF.
 */
public class ButtonMessageItem extends NormaItem {
    public enum CHECK_STATUS {
        OFF
    }

    private final String message;
    private final CHECK_STATUS checkStatus;
    private final boolean clickable;

    public ButtonMessageItem(String id, String title, String message, LOCATE locate, CHECK_STATUS checkStatus,
                             boolean clickable) {
        super(id, title, locate);
        this.message = message;
        this.checkStatus = checkStatus;
        this.clickable = clickable;
    }

    public String getMessage() {
        return message;
    }

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public boolean isClickable() {
        return clickable;
    }
}
