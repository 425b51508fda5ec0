/*
 * A seek of an audio context to a position in seconds.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class InnerAudioSeekBean {
    public String contextId;
    public Double position;
}
