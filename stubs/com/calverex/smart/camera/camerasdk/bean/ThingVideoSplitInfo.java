/*
 * Stand-in for the camera SDK's video-split bean: how a multi-lens camera splits its picture (the
 * number of parts and the split type), and the pages that are shown unsplit.
 */
package com.calverex.smart.camera.camerasdk.bean;

import java.util.List;

public class ThingVideoSplitInfo {
    private int total_split_num;
    private int p_v;
    private List<String> unsplit_pages;

    public int getTotal_split_num() {
        return total_split_num;
    }

    public void setTotal_split_num(int total_split_num) {
        this.total_split_num = total_split_num;
    }

    public int getP_v() {
        return p_v;
    }

    public void setP_v(int p_v) {
        this.p_v = p_v;
    }

    public List<String> getUnsplit_pages() {
        return unsplit_pages;
    }

    public void setUnsplit_pages(List<String> unsplit_pages) {
        this.unsplit_pages = unsplit_pages;
    }
}
