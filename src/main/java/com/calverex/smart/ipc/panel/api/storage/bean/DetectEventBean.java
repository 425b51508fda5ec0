/*
 * One detection tag of a camera's stored recordings (its code, icon and text) and whether it is
 * selected in the tag filter. The code "all" stands for every tag.
 */
package com.calverex.smart.ipc.panel.api.storage.bean;

public class DetectEventBean {
    private String code;
    private String codeIconUrl;
    private String codeDesc;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeIconUrl() {
        return codeIconUrl;
    }

    public void setCodeIconUrl(String codeIconUrl) {
        this.codeIconUrl = codeIconUrl;
    }

    public String getCodeDesc() {
        return codeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
