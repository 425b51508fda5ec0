/*
 * Data holder for one third-party integration entry, with public mutable fields for its keys,
 * icons, link and group; isFeature classifies the entry by parsing the group text.
 */
package com.calverex.smart.intelligence_bridge.model;

import androidx.annotation.Keep;

/**
 * <p>
 * Third-party integration module bean.
 * </p>
 */
@Keep
public class ThirdIntegrationBean {

    public int id;
    public String attributeKey;
    public int attributeSign;
    public String nameKey;
    public String iconMini;
    public String url;
    public String group;
    public String remark;
    public String iconShow;
    public String iconV2;
    /**
     * Every new instance starts at true until a caller overwrites it.
     */
    public boolean isNeedDeal = true;

    /**
     * Whether the module is a functional module, i.e. its group is a number other than 1.
     *
     * @return false if the group is 1 or not a number
     */
    public boolean isFeature() {
        try {
            // A null or non-numeric group throws NumberFormatException, which the catch turns into
            // false; for example group "2" gives true and "1" gives false.
            int groupInt = Integer.parseInt(group);
            return groupInt != 1;
        } catch (Exception e) {
            return false;
        }
    }


}
