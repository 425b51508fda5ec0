/*
 * A settings row with a title and a subtitle (the current value) that opens or chooses something
 * when clicked; it may show a check mark.
 */
package com.calverex.smart.camera.uiview.adapter.item;

public class CheckClickItem extends NormaItem {
    public enum CHECK_STATUS {
        NONE,
        /** The row is the chosen one of its list: it shows a check mark. */
        CHECK,
        /** A checkable row that is not checked: a tap checks it. */
        UNCHECK
    }

    private final String subTitle;
    private final CHECK_STATUS checkStatus;
    private final boolean clickable;

    public CheckClickItem(String id, String title, String subTitle, LOCATE locate, CHECK_STATUS checkStatus,
                          boolean clickable) {
        super(id, title, locate);
        this.subTitle = subTitle;
        this.checkStatus = checkStatus;
        this.clickable = clickable;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public CHECK_STATUS getCheckStatus() {
        return checkStatus;
    }

    public boolean isClickable() {
        return clickable;
    }
}
