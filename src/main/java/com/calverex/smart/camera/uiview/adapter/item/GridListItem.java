/*
 * A settings row that holds a grid of third-party controls.
 */
package com.calverex.smart.camera.uiview.adapter.item;

import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean;

import java.util.List;

public class GridListItem extends NormaItem {
    private final List<ThirdControlBean> controls;

    public GridListItem(String id, List<ThirdControlBean> controls) {
        super(id, "", LOCATE.MIDDLE);
        this.controls = controls;
    }

    public List<ThirdControlBean> getControls() {
        return controls;
    }
}
