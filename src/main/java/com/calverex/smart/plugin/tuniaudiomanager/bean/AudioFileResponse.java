/*
 * An audio file's duration in milliseconds (0 when the file doesn't say).
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class AudioFileResponse {
    public int duration;
}
