/*
 * Stand-in for the light scene SDK's rhythm node: one point of a light's daily rhythm, with its
 * order (sort), kind (nodeType), time of day ("H:M"), icon, brightness (0-100) and colour
 * temperature (0-100, warm to cool).
 */
package com.calverex.light.android.scene.bean;

public class ThingLightRhythmNodeBean {
    private int sort;
    private int nodeType;
    private String hourTime = "0:0";
    private String iconUrl;
    private int brightness;
    private int temperature;

    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    public int getNodeType() { return nodeType; }
    public void setNodeType(int nodeType) { this.nodeType = nodeType; }
    public String getHourTime() { return hourTime; }
    public void setHourTime(String hourTime) { this.hourTime = hourTime; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public int getBrightness() { return brightness; }
    public void setBrightness(int brightness) { this.brightness = brightness; }
    public int getTemperature() { return temperature; }
    public void setTemperature(int temperature) { this.temperature = temperature; }
}
