/*
 * The id of the screen recording that started.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class StartScreenRecordingResult {
    public String recordingId;
}
