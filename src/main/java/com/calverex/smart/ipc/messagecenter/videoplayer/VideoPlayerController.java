/*
 * The message video player's playback states, as the player controller reports them to its view.
 */
package com.calverex.smart.ipc.messagecenter.videoplayer;

public final class VideoPlayerController {

    public enum PlayState {
        START,
        PAUSE,
        RESUME,
        STOP,
        COMPLETE,
        ERROR
    }

    private VideoPlayerController() {
    }
}
