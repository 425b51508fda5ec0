/*
 * A room as the device lists show it.
 */
package com.calverex.smart.device.list.api.bean;

public interface IRoomUIBean {
    long getId();

    String getName();
}
