/*
 * One value of a space ability as its tile shows it: the value's key (for a switch "true" or
 * "false"), its colours (hex strings) and its icon name.
 */
package com.calverex.smart.space.api.bean;

public class SubList {
    private String key;
    private String color;
    private String bgColor;
    private String icon;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getBgColor() { return bgColor; }
    public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
