/*
 * One attribute of an AI stream packet: its numeric type, how its payload is encoded, and the
 * payload as text.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class Attribute {
    public Integer type;
    public int payloadType;
    public String value;
}
