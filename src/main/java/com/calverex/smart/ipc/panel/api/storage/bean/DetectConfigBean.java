/*
 * A camera's detection tag configuration for its stored recordings: the tags that have events.
 */
package com.calverex.smart.ipc.panel.api.storage.bean;

import java.util.List;

public class DetectConfigBean {
    private List<DetectEventBean> hasEventItemList;

    public List<DetectEventBean> getHasEventItemList() {
        return hasEventItemList;
    }

    public void setHasEventItemList(List<DetectEventBean> hasEventItemList) {
        this.hasEventItemList = hasEventItemList;
    }
}
