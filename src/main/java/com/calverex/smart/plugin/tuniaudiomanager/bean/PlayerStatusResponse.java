/*
 * An audio context's player state as the mini app sees it: 2 playing, 0 not.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class PlayerStatusResponse {
    public String contextId;
    public int status;
}
