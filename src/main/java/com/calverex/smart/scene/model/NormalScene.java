/*
 * A scene as the scene lists show it: its name, the colour of its card and its cover icon.
 */
package com.calverex.smart.scene.model;

public class NormalScene {
    private String name;
    private String displayColor;
    private String coverIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }
}
