/*
 * Stand-in for the device SDK's product description, as the cloud sends it: the product id, its
 * category, type and business attributes, and whether it has Wi-Fi and supports standard groups;
 * its panel's UI description (uiInfo) and when its texts last changed (i18nTime).
 */
package com.calverex.smart.sdk.bean;

public class ProductBean {
    private String id;
    private String category;
    private String categoryCode;
    private String productType;
    private long bizAttribute;
    private boolean supportSGroup;
    private boolean wifi;
    private Object uiInfo;
    private long i18nTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public long getBizAttribute() {
        return bizAttribute;
    }

    public void setBizAttribute(long bizAttribute) {
        this.bizAttribute = bizAttribute;
    }

    public boolean isSupportSGroup() {
        return supportSGroup;
    }

    public void setSupportSGroup(boolean supportSGroup) {
        this.supportSGroup = supportSGroup;
    }

    public boolean hasWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public Object getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(Object uiInfo) {
        this.uiInfo = uiInfo;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }
}
