/*
 * The clipped video's path.
 */
package com.calverex.smart.plugin.tunicommonmediamanager.bean;

public class VideoClipResult {
    public String videoClipPath;
}
