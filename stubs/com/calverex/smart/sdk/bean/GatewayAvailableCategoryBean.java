/*
 * Stand-in for the device SDK's answer about which sub-device categories a gateway takes: the
 * gateway's uuid and whether it takes any ("SUPPORT_FIXED": only those in firstCategoryInfos;
 * "SUPPORT_NONE": none).
 */
package com.calverex.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GatewayAvailableCategoryBean {

    /** One sub-device category: its shown name and its code. */
    public static class CategoryInfo {
        private String name;
        private String categoryCode;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCategoryCode() { return categoryCode; }
        public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
    }

    private String uuid;
    private String availableCategoryEnum;
    private List<CategoryInfo> firstCategoryInfos = new ArrayList<>();

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getAvailableCategoryEnum() { return availableCategoryEnum; }
    public void setAvailableCategoryEnum(String availableCategoryEnum) { this.availableCategoryEnum = availableCategoryEnum; }
    public List<CategoryInfo> getFirstCategoryInfos() { return firstCategoryInfos; }
    public void setFirstCategoryInfos(List<CategoryInfo> firstCategoryInfos) { this.firstCategoryInfos = firstCategoryInfos; }
}
