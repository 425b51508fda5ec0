/*
 * A group of cloud recordings in the record list: the tag (event type) the group is shown under
 * and the spans that carry it.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.ArrayList;
import java.util.List;

public class CloudTimeRangeGroupBean {
    private String tag;
    private final List<TimeRangeBean> ranges = new ArrayList<>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<TimeRangeBean> getRanges() {
        return ranges;
    }
}
