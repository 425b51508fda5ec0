/*
 * One place that a map search found: its POI id, name, address and coordinates.
 */
package com.calverex.smart.map.bean;

/**
 * One map search hit whose five fields are set once by the constructor and then only read through
 * the getters; toString prints every field.
 */
public class ThingSearchAddressResult {
    private final String poiID;
    private final String name;
    private final String address;
    /**
     * Boxed Double, so a coordinate can be null, and unboxing it to double without a check throws
     * NullPointerException.
     */
    private final Double latitude;
    private final Double longitude;

    public ThingSearchAddressResult(String poiID, String name, String address, Double latitude, Double longitude) {
        this.poiID = poiID;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPoiID() { return poiID; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public Double getLatitude() { return latitude; }
    public Double getLongitude() { return longitude; }

    @Override
    public String toString() {
        // Null fields print as the text "null", because string concatenation does not throw on
        // them.
        return "ThingSearchAddressResult{poiID=" + poiID + ", name=" + name + ", address=" + address
                + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
