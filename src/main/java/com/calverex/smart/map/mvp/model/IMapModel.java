/*
 * The map screen's model: the data it keeps for a marker, by the marker's id.
 */
package com.calverex.smart.map.mvp.model;

public interface IMapModel {
    Object getMarkerData(String markerId);
}
