/*
 * The message video player's control bar: a seek bar over the clip (maximum = duration, progress =
 * position), a play/pause toggle and the drag-time hint. User actions reach the player fragment
 * through MediaPlayerControlImpl: the end of a drag is PLAY at the dragged position (the fragment
 * seeks there and plays on).
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.IdRes2;

/**
 * The bar only shows the values it is given; the playing flag changes only through setPosition,
 * onPause and reset.
 */
public class NewVideoPlayerController extends LinearLayout {

    public enum PlayerState {
        PLAY,
        PAUSE,
        PROGRESS
    }

    public interface MediaPlayerControlImpl {
        void onMediaEvent(PlayerState playerState, int positionMs);
    }

    /**
     * Built in code; the id lets a lookup by mediacontroller_progress find it, and the weight of 1
     * makes it fill the free width of the row.
     */
    private final SeekBar seekBar;
    private MediaPlayerControlImpl mediaControl;
    private TextView dragTimeHint;
    private int playerMode;
    private boolean playing;

    public NewVideoPlayerController(Context context) {
        this(context, null);
    }

    public NewVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setId(IdRes2.mediacontroller_progress);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser keeps the setProgress calls made during playback from changing the
                // hint; the hint shows the raw progress value, in the same units as the maximum.
                if (fromUser && dragTimeHint != null) {
                    dragTimeHint.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The hint is visible only while a drag is in progress.
                if (dragTimeHint != null) dragTimeHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (dragTimeHint != null) dragTimeHint.setVisibility(View.GONE);
                // The end of a drag sends PLAY with the final progress; with a maximum of 30000 ms
                // and the thumb dropped at the middle, the fragment gets 15000.
                dispatch(PlayerState.PLAY, bar.getProgress());
            }
        });
    }

    /**
     * When no control is set, events are dropped.
     */
    private void dispatch(PlayerState state, int position) {
        if (mediaControl != null) {
            mediaControl.onMediaEvent(state, position);
        }
    }

    public void setMediaControl(MediaPlayerControlImpl control) {
        this.mediaControl = control;
    }

    public void setPlayerMode(int mode) {
        this.playerMode = mode;
    }

    public void setDragTimeHintView(View view) {
        // A view that is not a TextView, null included, clears the hint, and the drag callbacks
        // then skip it.
        this.dragTimeHint = view instanceof TextView ? (TextView) view : null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onPause() {
        playing = false;
    }

    public void reset() {
        playing = false;
        seekBar.setProgress(0);
    }

    public void seekTo(int position) {
        // Moves only the bar; unlike setPosition, it leaves the playing flag unchanged.
        seekBar.setProgress(position);
    }

    public void setPosition(int position) {
        seekBar.setProgress(position);
        // A position update is taken to mean the clip is playing, which is what isPlaying reports.
        playing = true;
    }

    public int getProgressMax() {
        return seekBar.getMax();
    }

    public void setProgressMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress, int secondary) {
        seekBar.setProgress(progress);
        // The second value is drawn as the bar's secondary progress, on the same scale as the
        // maximum.
        seekBar.setSecondaryProgress(secondary);
    }

    public void setPlayProgressTxt(int progress) {
        seekBar.setProgress(progress);
    }

    /** The fragment's touch relay: a touch on the bar is the bar's own. */
    public boolean handleTouch(View v, MotionEvent event) {
        // Only touches aimed at the seek bar are forwarded to it; any other view gets false, so
        // the caller handles the touch itself.
        return v == seekBar && seekBar.onTouchEvent(event);
    }
}
