/*
 * A place as the mini app sees it: name, address, POI id and coordinates.
 */
package com.calverex.smart.plugin.tunimapsearchmanager.bean;

public class AddressInfo {
    public String name;
    public String address;
    public String poiID;
    public LocationCoordinate2D coordinate2D;

    @Override
    public String toString() {
        return "AddressInfo{name=" + name + ", address=" + address + ", poiID=" + poiID + ", coordinate2D=" + coordinate2D + "}";
    }
}
