/*
 * An audio context's progress: the played fraction (time) and the position in seconds
 * (current).
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class TimeUpdateResponse {
    public String contextId;
    public float time;
    public float current;
}
