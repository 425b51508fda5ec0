/*
 * Stand-in for the push SDK's alarm message (the push module isn't in this repository): the
 * message's data, by key.
 */
package com.calverex.smart.android.push.bean;

import java.util.Map;

public class PushAlarmBean {
    private Map<String, Object> datas;

    public Map<String, Object> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, Object> datas) {
        this.datas = datas;
    }
}
