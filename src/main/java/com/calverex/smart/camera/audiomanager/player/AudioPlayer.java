/*
 * Plays one audio file with the platform's MediaPlayer. play(path) starts it once prepared;
 * isPlaying() tells whether it plays; stop() stops it and frees the player. The listener set with
 * setPlayStateChangeListener hears onPlayStateChanged(true) when playback starts, and
 * onPlayStateChanged(false) then onComplete() when the clip ends or can't be played, and the player
 * is freed.
 */
package com.calverex.smart.camera.audiomanager.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

    /**
     * Hears the player: onComplete() the clip ended, onProgress(progress) its progress,
     * onPlayStateChanged(isPlaying) play state.
     */
    public interface PlayStateChangeListener {
        void onComplete();

        void onProgress(float progress);

        void onPlayStateChanged(boolean isPlaying);
    }

    private MediaPlayer player;
    private PlayStateChangeListener listener;

    public AudioPlayer(Context context) {
    }

    public void setPlayStateChangeListener(PlayStateChangeListener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) {
                listener.onPlayStateChanged(true);
            }
        });
        player.setOnCompletionListener(mp -> ended());
        player.setOnErrorListener((mp, what, extra) -> {
            ended();
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            ended();
        }
    }

    private void ended() {
        if (listener != null) {
            listener.onProgress(1f);
            listener.onPlayStateChanged(false);
            listener.onComplete();
        }
        stop();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
