/*
 * One menu row of a configured page: its tag (which row it is), its switch mode flags and the data
 * that it shows (a sub-title).
 */
package com.calverex.stencil.bean;

import java.io.Serializable;

public class MenuBean implements Serializable {
    private String tag;
    private int switchMode;
    private Data data;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public int getSwitchMode() { return switchMode; }
    public void setSwitchMode(int switchMode) { this.switchMode = switchMode; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    /** What a row shows beside its title. */
    public static class Data implements Serializable {
        private String subTitle;

        public String getSubTitle() { return subTitle; }
        public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    }
}
