/*
 * The time bar part of the cloud playback screen: the CloudTimebarView with the day's clips and AI
 * events, the play position it follows, and the range mode in which the user marks a span (from
 * the clip under the line) to delete or clip. While suspended (playback paused by the screen),
 * the bar keeps its position.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.calverex.smart.R;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;

import java.util.List;

public class CloudTimeRangeAssist {
    private final Activity activity;
    private final CloudTimebarView timebar;
    private String devId;
    private boolean aov;
    private boolean showing;
    private boolean suspended;
    private boolean portrait = true;
    private long startTime = -1;
    private long endTime = -1;

    public CloudTimeRangeAssist(Activity activity, View root) {
        this.activity = activity;
        this.timebar = root.findViewById(R.id.cloud_timebar);
    }

    public void init(String devId, boolean aov, CloudTimebarView.OnBarMoveListener listener) {
        this.devId = devId;
        this.aov = aov;
        timebar.setOnBarMoveListener(listener);
    }

    public CloudTimebarView getTimebar() {
        return timebar;
    }

    public CloudTimebarView getTimeRuler() {
        return timebar;
    }

    public void setTimePieces(List<TimePieceBean> pieces, long timestamp) {
        timebar.setTimePieces(pieces);
        if (!pieces.isEmpty()) {
            timebar.setCurrentTime(pieces.get(0).getStartTime());
        } else {
            timebar.setCurrentTime(timestamp);
        }
    }

    public void setAITimePieces(List<AITimePieceBean> pieces) {
        timebar.setAITimePieces(pieces);
    }

    /** Moves the bar to a time in seconds. */
    public void scrollToTime(long seconds) {
        if (!suspended) {
            timebar.setCurrentTime(seconds);
        }
    }

    /** Moves the bar to the played frame's time in milliseconds. */
    public void seekTo(long millis) {
        scrollToTime(millis / 1000);
    }

    public void refresh() {
        suspended = false;
        timebar.invalidate();
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /** Range mode: the span marked is the clip under the line. */
    public boolean isRangeMode() {
        return showing;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        if (showing) {
            TimePieceBean piece = timebar.pieceAt(timebar.getCurrentTime());
            startTime = piece == null ? timebar.getCurrentTime() : piece.getStartTime();
            endTime = piece == null ? timebar.getCurrentTime() : piece.getEndTime();
        }
    }

    /** After a recording prompt, range mode is left by restoring playback. */
    public boolean needsRestore() {
        return showing;
    }

    /** Recording goes on: the bar stays where playback is. */
    public void onContinueRecord() {
        timebar.setCanQueryData();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void updateOrientation(boolean changed, int orientation) {
        portrait = orientation != Configuration.ORIENTATION_LANDSCAPE;
        timebar.invalidate();
    }
}
