/*
 * What a mini app plays in an audio context: the source (a URL, a full path or a path in the mini
 * app's folder), looping, volume (0..1), the start in seconds and the speed.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class InnerAudioBean {
    public String contextId;
    public String src;
    public boolean loop;
    public Double volume = 1.0;
    public Double startTime = 0.0;
    public float playbackRate = 1.0f;
}
