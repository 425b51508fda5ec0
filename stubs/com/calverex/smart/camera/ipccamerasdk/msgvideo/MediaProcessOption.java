/*
 * Stand-in for the camera SDK's processing options of a message video (target size, rotation,
 * whether the first video's resolution is kept), as the message player fills them in.
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

public class MediaProcessOption {
    public int targetWidth;
    public int targetHeight;
    public int rotation;
    public boolean useFirstVideoResolution;
}
