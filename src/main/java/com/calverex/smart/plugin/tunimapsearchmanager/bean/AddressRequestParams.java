/*
 * A mini app's address search: the keyword, the kind of place, the region searched around (its
 * centre), and the city and country that narrow it.
 */
package com.calverex.smart.plugin.tunimapsearchmanager.bean;

public class AddressRequestParams {
    public String keyword;
    public String type;
    public Region region;
    public String city;
    public String countryCode;

    /** The searched region, by its centre. */
    public static class Region {
        public LocationCoordinate2D center;
    }

    @Override
    public String toString() {
        return "AddressRequestParams{keyword=" + keyword + ", type=" + type + ", city=" + city + ", countryCode=" + countryCode + "}";
    }
}
