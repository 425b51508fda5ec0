/*
 * A city of the dashboard's city list: its name and the name's pinyin, which the indexed list
 * sorts and groups by.
 */
package com.calverex.smart.dashboard.api.bean;

public class CityInfo {
    private String city;
    private String pinyin;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
