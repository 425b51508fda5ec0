/*
 * The id of the screen recording to stop.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

public class StopScreenRecordingParam {
    public String recordingId;
}
