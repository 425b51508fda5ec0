/*
 * Holds a longitude/latitude pair as two public doubles, filled by the constructor or the setters
 * and read back through the getters or toString. No range or NaN checks are made, so any double is
 * stored exactly as given. The accessors interleave Tracer calls with the field access. Because
 * the fields are public, direct writes skip those calls. No locking is used, so concurrent writers
 * and readers get plain field semantics.
 */
package com.calverex.smart.plugin.tunidlmapmanager.bean;

import unnamed.Tracer;

/**
 * A plain mutable value holder with no equals or hashCode of its own. Two instances holding the
 * same coordinates therefore count as different objects when compared or used as map keys.
 */
public class GetCenterLocationResponse {

  /** 经度 */
  public double longitude;

  /** 纬度 */
  public double latitude;

  /**
   * Longitude comes first, then latitude, and both are doubles, so swapping them at a call site
   * still compiles but silently transposes the point. For example, (120.5, 30.25) stores longitude
   * 120.5 and latitude 30.25.
   */
  public GetCenterLocationResponse(double longitude, double latitude) {
    this.longitude = longitude;
    this.latitude = latitude;
  }

  /**
   * Runs a fixed sequence of Tracer calls and only then reads the field. The result is latitude as
   * it stands after those calls; nothing here changes it.
   */
  public double getLatitude() {
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    return latitude;
  }

  public double getLongitude() {
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    // The field is copied into a local midway through the Tracer calls, and that copy is what gets
    // returned. A setLongitude made by another thread during the remaining calls does not show in
    // this result.
    double longitude = this.longitude;
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    return longitude;
  }

  /**
   * The Tracer calls run before the assignment, so if one of them throws, latitude keeps its old
   * value.
   */
  public void setLatitude(double latitude) {
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    this.latitude = latitude;
  }

  /**
   * Unlike setLatitude, the field is written first and the tracing follows. Longitude is therefore
   * already updated even if a later Tracer call throws.
   */
  public void setLongitude(double longitude) {
    this.longitude = longitude;
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
    Tracer.traceCode(0);
    Tracer.trace();
  }

  @Override
  public String toString() {
    // Builds the text from the raw fields using Double's default formatting, under the label
    // MoveToLocationResponse rather than this class's name, so search logs for that label. For
    // (120.5, 30.25) it gives MoveToLocationResponse{longitude=120.5, latitude=30.25}.
    return "MoveToLocationResponse{"
        + "longitude="
        + longitude
        + ", latitude="
        + latitude
        + '}';
  }
}
