/*
 * Names the audio context (one player of a mini app) that a call is for.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class InnerAudioContextBean {
    public String contextId;
}
