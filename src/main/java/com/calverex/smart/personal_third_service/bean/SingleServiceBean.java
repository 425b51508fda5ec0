/*
 * One entry of the third-party service list (MoreServiceAdapter): its title, its icon (an image
 * URL, a drawable name, or none) and whether it shows the discount tag.
 */
package com.calverex.smart.personal_third_service.bean;

public class SingleServiceBean {
    private String title;
    private String icon;
    private boolean discounts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isDiscounts() {
        return discounts;
    }

    public void setDiscounts(boolean discounts) {
        this.discounts = discounts;
    }
}
