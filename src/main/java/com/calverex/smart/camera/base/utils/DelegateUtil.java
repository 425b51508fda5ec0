/*
 * Builds the rows of the camera settings lists.
 */
package com.calverex.smart.camera.base.utils;

import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean;
import com.calverex.smart.camera.uiview.adapter.item.ButtonItem;
import com.calverex.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.GridListItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem;

import java.util.List;

/**
 * Holds static factories only; the private constructor keeps it from being instantiated.
 */
public final class DelegateUtil {
    private DelegateUtil() {
    }

    public static ButtonItem generateButtonItem(String id, String text) {
        return new ButtonItem(id, text);
    }

    /**
     * Hands every argument, in the same order, to the ButtonMessageItem constructor, with no
     * checks or defaults added here.
     */
    public static ButtonMessageItem generateButtonMessageItem(String id, String title, String message,
            NormaItem.LOCATE locate, ButtonMessageItem.CHECK_STATUS checkStatus, boolean clickable) {
        return new ButtonMessageItem(id, title, message, locate, checkStatus, clickable);
    }

    /**
     * Like generateButtonMessageItem, but the check status is CheckClickItem's own enum and the
     * second text is a subtitle.
     */
    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle,
            NormaItem.LOCATE locate, CheckClickItem.CHECK_STATUS checkStatus, boolean clickable) {
        return new CheckClickItem(id, title, subTitle, locate, checkStatus, clickable);
    }

    /**
     * The id is handed on as is; a function's rows carry its id, as ICameraFunc describes.
     */
    public static SwitchItem generateSwitchItem(String id, String title, NormaItem.LOCATE locate, boolean checked) {
        return new SwitchItem(id, title, locate, checked);
    }

    /**
     * The controls list is passed on directly, not copied here.
     */
    public static GridListItem generateGridListItem(String id, List<ThirdControlBean> controls) {
        return new GridListItem(id, controls);
    }
}
