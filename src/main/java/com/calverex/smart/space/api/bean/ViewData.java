/*
 * How a space ability is shown: its view code, name, icon, card colour and one entry per value.
 */
package com.calverex.smart.space.api.bean;

import java.util.List;

public class ViewData {
    private String viewCode;
    private String text;
    private String icon;
    private String bgColor;
    private List<SubList> subList;

    public String getViewCode() { return viewCode; }
    public void setViewCode(String viewCode) { this.viewCode = viewCode; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getBgColor() { return bgColor; }
    public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    public List<SubList> getSubList() { return subList; }
    public void setSubList(List<SubList> subList) { this.subList = subList; }
}
