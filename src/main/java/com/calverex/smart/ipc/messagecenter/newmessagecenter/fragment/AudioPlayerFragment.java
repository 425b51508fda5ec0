/*
 * The message center's audio player: plays the audio file of a camera message (its first attached
 * audio) with the platform media player, started once prepared; a tap on the view pauses or
 * resumes. stopAudio ends playback; the fullscreen flag and preview count only change how the
 * view is laid out by the container.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.io.IOException;

import unnamed.Logger3;

/**
 * At most one MediaPlayer is held at a time: every playMessage releases the previous one before
 * making a new one, and stopAudio or view teardown releases it.
 */
public class AudioPlayerFragment extends Fragment {
    private static final String TAG = "AudioPlayerFragment";
    private String deviceId;
    /**
     * Null when nothing is loaded or after stopAudio; togglePause ignores taps while it is null.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayerFragmentContainer.OnClickEventListener clickListener;
    private boolean fullscreen;
    private int previewCount;
    private String audioUrl;

    /**
     * The device id goes into the arguments so that it is still there when the system re-creates
     * the fragment.
     */
    public static AudioPlayerFragment newInstance(String deviceId) {
        AudioPlayerFragment fragment = new AudioPlayerFragment();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A plain centered TextView stands in as the view; playMessage writes the audio URL into
        // it, and a tap on it pauses or resumes.
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> togglePause());
        return view;
    }

    public void setOnClickEventListener(MediaPlayerFragmentContainer.OnClickEventListener listener) {
        this.clickListener = listener;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setPreviewCount(int previewCount) {
        this.previewCount = previewCount;
    }

    public void playMessage(CameraMessageBean bean) {
        // The old player is released first so that two clips never play together, even when the
        // new message has no audio.
        stopAudio();
        String[] audios = bean == null ? null : bean.getAttachVideos();
        // Only the first entry of getAttachVideos is used; a null bean, a null or empty array, or
        // an empty first entry ends here with nothing playing.
        audioUrl = audios != null && audios.length > 0 ? audios[0] : null;
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // getView is null before onCreateView or after the view is destroyed; the instanceof test
        // is false then, so the text is skipped and playback still goes on.
        if (getView() instanceof TextView) {
            ((TextView) getView()).setText(audioUrl);
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(audioUrl);
        } catch (IOException | RuntimeException e) {
            Logger3.e(TAG, "audio source failed: " + e.getMessage());
            // When the source is refused, the new player is released and mediaPlayer stays null
            // from the earlier stopAudio.
            player.release();
            return;
        }
        // prepareAsync returns at once, so start is run only from the prepared callback.
        player.setOnPreparedListener(MediaPlayer::start);
        // When the clip completes, the container is told through onStopped; the player is kept, so
        // a later tap calls start, which plays the clip again from the beginning.
        player.setOnCompletionListener(mp -> {
            if (clickListener != null) {
                clickListener.onStopped();
            }
        });
        // Stored before preparing starts, so a stopAudio during preparation still finds this
        // player and releases it.
        mediaPlayer = player;
        player.prepareAsync();
    }

    private void togglePause() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public void stopAudio() {
        MediaPlayer player = mediaPlayer;
        // The field is cleared before release so that togglePause never reaches a released player.
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player together with the view, so audio does not go on playing without a
        // screen.
        stopAudio();
    }
}
