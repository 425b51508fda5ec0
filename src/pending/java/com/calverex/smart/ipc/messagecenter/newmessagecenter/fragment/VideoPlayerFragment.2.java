/*
 * Runs a video-playback screen built as an Android fragment. It holds a multi-camera view, a row
 * of image buttons, a cover image and an overlay, plus a controller that can cancel a download.
 * Helpers add tappable text entries to a second control bar, enable or dim buttons, show the play
 * button against the overlay, and switch the camera view's screen mode using a code taken from a
 * host. They also measure the lowest visible edge of the camera views and turn a message bean's
 * extended parameters into an optional media-processing option. Most helpers null-check their view
 * fields, because each field stays null until assigned. addTextLine and getContentBottom do not
 * check, so controlBar2 and multiCameraView must be set before they run.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.ScreenModeHost;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import unnamed.DimenRes;
import unnamed.MediaPlayerController;
import unnamed.PermissionUtils;
import unnamed.Tracer;

/**
 * Serves as the play view, screen-mode bridge and image-quality cache listener for its screen; the
 * helpers below only read and change the view and controller fields, so their behaviour depends on
 * which of those fields are assigned at call time.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView, VideoScreenModeBridge, SmartImageQualityTTTCacheNotifier.Listener {
    private int currentIndex = 0;

    /**
     * Holds every TextView made by addTextLine, in the order they were created, which is the same
     * order they were appended to controlBar2; index i here is the i-th entry added to that bar.
     */
    private final List<TextView> textViews = new ArrayList<>();

    /**
     * Builds one text entry, styles it, wires its click to applyPlayerView with the entry's own
     * text, and appends it to both controlBar2 and textViews; controlBar2 must already be assigned
     * or the addView call throws.
     */
    private void addTextLine(String text, boolean isPlayable) {
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        // The TextView takes the fragment's current context, so this must run while the fragment
        // is attached; otherwise getContext() gives null.
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // Playable entries get "#FF592A" and all others white; parseColor accepts these literal
        // "#RRGGBB" forms, so the call cannot fail on them.
        textView.setTextColor(Color.parseColor(isPlayable ? "#FF592A" : "#FFFFFF"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // getDimension returns a float already scaled to pixels, and the cast truncates it, so a
        // 7.9 px margin becomes 7; the same margin goes on all four sides.
        int margin = (int) getResources().getDimension(DimenRes.margin);
        layoutParams.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(layoutParams);
        // Horizontal and vertical padding are read separately, so left/right and top/bottom can
        // differ, and each value is truncated to whole pixels like the margin.
        int paddingHorizontal = (int) getResources().getDimension(DimenRes.padding_horizontal);
        int paddingVertical = (int) getResources().getDimension(DimenRes.padding_vertical);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // The unit is pixels because getDimension has already applied density scaling; passing the
        // same value as SP would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.text_size)); // Set text size in pixels
        textView.setGravity(Gravity.CENTER);

        // The lambda keeps this entry's text, so each entry reports its own label and the tapped
        // view to applyPlayerView, whatever order the entries were added in.
        textView.setOnClickListener(v -> applyPlayerView(text, v));
        // Adding to the bar before recording in textViews keeps both in the same order; if the bar
        // throws, the list is not changed.
        controlBar2.addView(textView);
        textViews.add(textView);
    }

    /**
     * Sets the image only when the view exists, so it is harmless to call before views are bound
     * or after they are cleared.
     */
    private void setImageRes(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * Null-tolerant wrapper for setVisibility; a null view is silently skipped, so callers need no
     * check of their own.
     */
    private void setViewVisibility(View view, int visibility) {
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The handler and the task it schedules go together: cancelPendingHide can remove the task
     * only when both are set.
     */
    private Handler handler;
    private Runnable pendingTask;

    /**
     * Forwards cancellation to the controller only when it exists; with no controller the call
     * does nothing and reports nothing.
     */
    private void cancelDownload() {
        if (presenter != null) {
            presenter.cancelDownload();
        }
    }

    /**
     * Removes pendingTask from the handler's queue if it has not run yet; the field itself stays
     * set, so calling this twice is harmless and a later post of the same task still works.
     */
    private void cancelPendingHide() {
        if (handler != null && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
    }

    /**
     * Runs the given task right away on the calling thread; the view argument is accepted but
     * never read.
     */
    private static void runOnClick(Runnable runnable, View view) {
        runnable.run();
    }

    /**
     * Asks the multi-camera view to lay itself out again, and does nothing before that view is
     * assigned.
     */
    private void refreshLayout() {
        if (multiCameraView != null) {
            multiCameraView.applyLayout();
        }
    }

    /**
     * Picks the screen-mode code from the host when there is one, and otherwise uses the SHORT
     * mode's code, then applies it to the multi-camera view.
     */
    private void applyScreenMode() {
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        // Without a camera view there is nothing to switch, so the method returns before even
        // asking for the host.
        if (multiCameraView == null) {
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            return;
        }
        ScreenModeHost host = getScreenModeHost();
        // Example: with a host present its getScreenModeCode() result is used as is; with
        // getScreenModeHost() returning null, ScreenMode.SHORT.getCode() is used, so a mode is
        // always applied once the view exists.
        int code = host != null ? host.getScreenModeCode() : ScreenMode.SHORT.getCode();
        multiCameraView.switchScreenMode(code);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
    }

    /**
     * The play button and the overlay are driven in opposite directions: the button takes the
     * given visibility, and the overlay is hidden only when the button is shown.
     */
    private void setOverlayVisibility(int visibility) {
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        if (playButton != null) {
            playButton.setVisibility(visibility);
        }
        if (overlayView != null) {
            // Example: VISIBLE gives the overlay GONE; INVISIBLE or GONE gives the overlay
            // VISIBLE, so an invisible button still brings the overlay up.
            overlayView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Enables or disables firstButton and dims it to 30% alpha when disabled, restoring full alpha
     * when enabled; nothing happens while the button is null.
     */
    private void setPrevButtonEnabled(boolean enabled) {
        if (firstButton != null) {
            firstButton.setEnabled(enabled);
            if (!enabled) {
                firstButton.setAlpha(0.3F);
            } else {
                firstButton.setAlpha(1.0F);
            }
        }
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
    }

    /**
     * Applies the same enable-and-dim rule to muteButton, with 0.3 alpha when disabled and 1.0
     * when enabled.
     */
    private void setNextButtonEnabled(boolean enabled) {
        if (muteButton != null) {
            muteButton.setEnabled(enabled);
            if (!enabled) {
                muteButton.setAlpha(0.3F);
            } else {
                muteButton.setAlpha(1.0F);
            }
        }
        Tracer.record(0);
    }

    /**
     * Applies the same enable-and-dim rule to thirdButton; a null button leaves nothing to change.
     */
    private void setCaptureButtonEnabled(boolean enabled) {
        if (thirdButton != null) {
            thirdButton.setEnabled(enabled);
            if (!enabled) {
                thirdButton.setAlpha(0.3F);
            } else {
                thirdButton.setAlpha(1.0F);
            }
        }
    }

    /**
     * Returns the largest bottom edge, in pixels within each view's parent, among the camera views
     * that are attached and not GONE; multiCameraView is used without a null check, so it must be
     * assigned first.
     */
    private int getContentBottom() {
        List<View> views = multiCameraView.createdViews();
        // A null list means no views were created, and this is reported as 0, the same as a list
        // with no countable views.
        if (views == null) {
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            return 0;
        }
        // Starting at 0 means that if every view is skipped, or every bottom is negative, the
        // result is 0.
        int contentBottom = 0;
        for (View view : views) {
            // Null views, detached views and GONE views take no layout space here and are skipped;
            // INVISIBLE views still occupy space and are counted.
            if (view == null || view.getParent() == null || view.getVisibility() == View.GONE) {
                continue;
            }
            // Example: bottoms 300, 620 (GONE) and 540 give max(0, 300) = 300, then 540, so the
            // result is 540.
            contentBottom = Math.max(contentBottom, view.getBottom());
        }
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        return contentBottom;
    }

    /**
     * Asks PermissionUtils for WRITE_EXTERNAL_STORAGE with request code 10 and returns its boolean
     * unchanged; a result for this request would arrive under that same code.
     */
    private boolean requestStoragePermission() {
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        return PermissionUtils.requestPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE", 10);
    }

    /**
     * Builds a processing option from the bean's extended parameters; it returns null when the
     * bean is null, when there are no parameters, or when none of the recognised keys gives a
     * usable value.
     */
    @Nullable
    private MediaProcessOption buildProcessOption(@Nullable CameraMessageBean bean) {
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        if (bean == null) {
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            return null;
        }
        Map<String, Object> extendParams = bean.getExtendParams();
        // A null map and an empty map are treated alike, since neither can supply a recognised
        // key.
        if (extendParams == null || extendParams.isEmpty()) {
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.step();
            Tracer.record(0);
            Tracer.step();
            Tracer.record(0);
            Tracer.record(0);
            return null;
        }
        // The option starts with its own defaults, and only keys that pass their checks overwrite
        // fields; hasValue records whether any did.
        MediaProcessOption option = new MediaProcessOption();
        boolean hasValue = false;
        Integer targetWidth = parseInteger(extendParams.get("targetWidth"));
        // Widths must be positive: a missing, unparsable, zero or negative value leaves the
        // default width and does not count toward hasValue.
        if (targetWidth != null && targetWidth > 0) {
            option.targetWidth = targetWidth;
            hasValue = true;
        }
        Integer targetHeight = parseInteger(extendParams.get("targetHeight"));
        // Heights follow the same rule as widths, so {"targetWidth": 1280, "targetHeight": 0} sets
        // only the width but still returns an option.
        if (targetHeight != null && targetHeight > 0) {
            option.targetHeight = targetHeight;
            hasValue = true;
        }
        Integer rotation = parseInteger(extendParams.get("rotation"));
        // Rotation has no range check, so 0 and negative values are copied as given and count as a
        // value.
        if (rotation != null) {
            option.rotation = rotation;
            hasValue = true;
        }
        Boolean useFirstVideoResolution = parseBoolean(extendParams.get("useFirstVideoResolution"));
        // Either boolean value counts, so an explicit false still makes the option non-null.
        if (useFirstVideoResolution != null) {
            option.useFirstVideoResolution = useFirstVideoResolution;
            hasValue = true;
        }
        // Example: with only {"targetHeight": -5} nothing is set, hasValue stays false and the
        // result is null; with {"rotation": 90} the result is an option whose only changed field
        // is rotation.
        MediaProcessOption result = hasValue ? option : null;
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.step();
        Tracer.step();
        return result;
    }

    /**
     * The controller that buildProcessOption's callers and cancelDownload depend on; while it is
     * null, cancellation is skipped.
     */
    private MediaPlayerController presenter;
    private ThingCameraView cameraView;
    /**
     * The multi-camera view that refreshLayout, applyScreenMode and getContentBottom work on; only
     * getContentBottom requires it to be non-null.
     */
    private ThingMultiCameraViewV2 multiCameraView;
    private ImageView layoutButtonTwo;
    /**
     * setNextButtonEnabled enables and dims this button.
     */
    private ImageButton muteButton;
    private ImageButton thirdButton;
    /**
     * The play button, whose visibility setOverlayVisibility sets directly and mirrors inversely
     * onto overlayView.
     */
    private ImageView playButton;
    /**
     * setPrevButtonEnabled enables and dims this button.
     */
    private ImageButton firstButton;
    private ImageView coverImage;
    /**
     * Shown when the play button is not visible and hidden when it is, as set by
     * setOverlayVisibility.
     */
    private View overlayView;


    /**
     * Receives the TextViews created by addTextLine, which does not null-check it, so it must be
     * assigned before any entry is added.
     */
    private LinearLayout controlBar2;
}
