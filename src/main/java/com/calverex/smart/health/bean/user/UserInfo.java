/*
 * A user of a health device (a member measured by a blood-pressure monitor or scale): id, the
 * device it belongs to, and its extra info as JSON (userTypeCode: the mark the device gives the
 * user's readings).
 */
package com.calverex.smart.health.bean.user;

public class UserInfo {
    public String id;
    public String devId;
    public String extInfo;
}
