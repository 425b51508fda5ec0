/*
 * One audio context's player: its id, the MediaPlayer, the player's state (the audio plug-in's
 * IDLE..STOPPED) and the audio focus listener it holds while it plays.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class MediaRecord {
    public final String contextId;
    public final MediaPlayer mediaPlayer;
    public int status;
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    public MediaRecord(String contextId, MediaPlayer mediaPlayer, int status) {
        this.contextId = contextId;
        this.mediaPlayer = mediaPlayer;
        this.status = status;
    }
}
