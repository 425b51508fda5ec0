/*
 * Tests the video element's control bar against its host view inside a real activity. The first
 * test turns on the danmu overlay, danmu button and back button. It types into the bar's input to
 * get a live preview on the overlay, sends the text to add a second overlay child, and checks that
 * back finishes the activity. The second test sets a 100 s duration, lays the host out, and
 * presses the middle of the seek bar to check the seek overlay text and the position the host
 * seeks to on release.
 */
package com.zenlafen.xelement.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoDanmuBoardTest {

    @Test
    public void boardCommentCrossesTheVideoAndBackGoesToThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LynxEnv.inst().init(activity.getApplication(), null, null, null);
        LynxView page = new LynxView(activity);
        LynxContext lynxContext = new LynxContext(activity);
        // The context is given the page view, which is then made the activity's content with the
        // host added inside it.
        lynxContext.setLynxView(page);
        LynxUIVideo video = (LynxUIVideo) LynxEnv.inst().getBehavior("video").createUI(lynxContext);
        Map<String, Object> props = new HashMap<>();
        props.put("src", "file:///sdcard/clip.mp4");
        props.put("enable-danmu", true);
        props.put("danmu-btn", true);
        props.put("show-back", true);
        video.updatePropertiesInterval(new StylesDiffMap(props));
        VideoHostView host = video.getView();
        page.addView(host);
        activity.setContentView(page);
        VideoControlBar bar = host.getControlBar();
        VideoDanmuOverlayView overlay = host.getDanmuOverlay();

        bar.getDanmuInput().setText("hi");
        // The overlay's first child is the preview, which shows the input text while it is being
        // typed.
        TextView preview = (TextView) overlay.getChildAt(0);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("hi", preview.getText().toString());

        bar.getDanmuSendButton().performClick();
        // Sending hides the preview and appends the comment as a new child, so the count is 2,
        // with the sent text at index 1.
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(2, overlay.getChildCount());
        assertEquals("hi", ((TextView) overlay.getChildAt(1)).getText().toString());

        assertEquals(View.VISIBLE, bar.getBackButton().getVisibility());
        bar.getBackButton().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draggingTheSeekBarShowsWhereItPointsThenSeeksThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LynxEnv.inst().init(activity.getApplication(), null, null, null);
        LynxUIVideo video = (LynxUIVideo) LynxEnv.inst().getBehavior("video").createUI(new LynxContext(activity));
        Map<String, Object> props = new HashMap<>();
        props.put("src", "file:///sdcard/clip.mp4");
        props.put("duration", 100.0);
        video.updatePropertiesInterval(new StylesDiffMap(props));
        VideoHostView host = video.getView();
        activity.setContentView(host);
        // Idling the main looper lets the pending layout run, so the seek bar has a size before
        // its centre is computed.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar seekBar = host.getControlBar().getSeekBar();
        float x = seekBar.getWidth() / 2f;
        float y = seekBar.getHeight() / 2f;
        // Children: player, poster, cover, danmu, center button, control bar, seek overlay.
        TextView seekOverlay = (TextView) host.getChildAt(6);

        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(View.VISIBLE, seekOverlay.getVisibility());
        // The centre of the bar is half of the 100 s duration, shown as 00:50 of 01:40 in minutes
        // and seconds.
        assertEquals("00:50 / 01:40", seekOverlay.getText().toString());

        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.GONE, seekOverlay.getVisibility());
        // On release the overlay hides and the host is at 50 000 ms, read back here in whole
        // seconds.
        assertEquals(50, host.currentPositionMs() / 1000);
    }
}
