/*
 * Stand-in for the account SDK's domain of a user: the region code of the account and the host
 * that serves its images.
 */
package com.calverex.smart.android.user.bean;

public class Domain {
    private String regionCode;
    private String thingImagesUrl;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getThingImagesUrl() {
        return thingImagesUrl;
    }

    public void setThingImagesUrl(String thingImagesUrl) {
        this.thingImagesUrl = thingImagesUrl;
    }
}
