/*
 * Stand-in for the pairing SDK's third-level category (the device kind a user picks to add): its
 * category code and how it is shown, with the hotspot name pattern of its devices in AP mode
 * ("SL|Smart": devices open SL-XXXX or Smart-XXXX).
 */
package com.calverex.smart.activator.core.kit.bean;

public class CategoryLevelThirdBean {
    private String category;
    private Display display;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    /** How the category is shown. */
    public static class Display {
        private String hotspotName;

        public String getHotspotName() {
            return hotspotName;
        }

        public void setHotspotName(String hotspotName) {
            this.hotspotName = hotspotName;
        }
    }
}
