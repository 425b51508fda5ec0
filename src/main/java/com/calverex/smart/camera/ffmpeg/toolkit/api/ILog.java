/*
 * The camera FFmpeg toolkit's log sink.
 */
package com.calverex.smart.camera.ffmpeg.toolkit.api;

public interface ILog {
    void i(String tag, String msg);

    void e(String tag, String msg);
}
