/*
 * A point on the map, in degrees.
 */
package com.calverex.smart.plugin.tunimapsearchmanager.bean;

public class LocationCoordinate2D {
    public Double latitude;
    public Double longitude;

    @Override
    public String toString() {
        return "LocationCoordinate2D{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
