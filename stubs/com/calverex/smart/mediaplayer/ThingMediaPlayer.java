/*
 * Stand-in for the media player SDK's player (no registry serves it): plays a local file through
 * Android's MediaPlayer, prepared asynchronously and started once prepared.
 */
package com.calverex.smart.mediaplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class ThingMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;

    public ThingMediaPlayer() {
        player.setOnPreparedListener(MediaPlayer::start);
    }

    public void setDataSource(String path) {
        dataSource = path;
        try {
            player.setDataSource(path);
        } catch (IOException | IllegalArgumentException | IllegalStateException | NullPointerException e) {
            dataSource = null;
        }
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void asyncPrepare() {
        if (dataSource != null) {
            player.prepareAsync();
        }
    }

    public void release() {
        player.release();
    }
}
