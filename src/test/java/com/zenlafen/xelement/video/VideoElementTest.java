/*
 * Tests danmu comments on the video element without an activity. The first test calls sendDanmu
 * through the methods executor, with each call reporting a result code to its callback. It checks
 * that text is trimmed and blank text is rejected, and that turning enable-danmu off empties the
 * overlay and adds no further comments. The second test feeds positions to the host's time
 * callback and records the text of each new overlay child to check when danmu-list comments
 * appear.
 */
package com.zenlafen.xelement.video;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodsExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoElementTest {

    /**
     * Builds the argument map for sendDanmu with a single text entry; the second test also reuses
     * it as a danmu-list item and adds a time.
     */
    private static JavaOnlyMap text(String text) {
        JavaOnlyMap args = new JavaOnlyMap();
        args.putString("text", text);
        return args;
    }

    @Test
    public void sentDanmuShowsOnTheVideoOnlyWhileDanmuIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        LynxEnv.inst().init(app, null, null, null);
        LynxUIVideo video = (LynxUIVideo) LynxEnv.inst().getBehavior("video").createUI(new LynxContext(app));
        Map<String, Object> props = new HashMap<>();
        props.put("src", "file:///sdcard/clip.mp4");
        props.put("enable-danmu", true);
        video.updatePropertiesInterval(new StylesDiffMap(props));

        List<Object> codes = new ArrayList<>();
        LynxUIMethodsExecutor.invokeMethod(video, "sendDanmu", text(" hi "), args -> codes.add(args[0]));
        LynxUIMethodsExecutor.invokeMethod(video, "sendDanmu", text("  "), args -> codes.add(args[0]));
        VideoDanmuOverlayView overlay = video.getView().getDanmuOverlay();
        assertEquals(1, overlay.getChildCount());
        assertEquals("hi", ((TextView) overlay.getChildAt(0)).getText().toString());

        props.put("enable-danmu", false);
        video.updatePropertiesInterval(new StylesDiffMap(props));
        LynxUIMethodsExecutor.invokeMethod(video, "sendDanmu", text("late"), args -> codes.add(args[0]));
        assertEquals(0, overlay.getChildCount());
        // The codes are each callback's first argument: 0 for the trimmed comment, 4 for the blank
        // one, and 0 again for the comment sent while danmu is off, which still leaves the overlay
        // empty.
        assertEquals(List.of(0, 4, 0), codes);
    }

    /** The host's time updates show each danmu-list comment once its time is reached; a rewind replays them. */
    @Test
    public void danmuListCommentsShowAtTheirTimeAndAgainAfterARewind() {
        Application app = RuntimeEnvironment.getApplication();
        LynxEnv.inst().init(app, null, null, null);
        LynxUIVideo video = (LynxUIVideo) LynxEnv.inst().getBehavior("video").createUI(new LynxContext(app));
        JavaOnlyMap first = text("a");
        first.putDouble("time", 1.0);
        JavaOnlyMap second = text("b");
        second.putDouble("time", 2.0);
        Map<String, Object> props = new HashMap<>();
        props.put("src", "file:///sdcard/clip.mp4");
        props.put("enable-danmu", true);
        props.put("danmu-list", List.of(first, second));
        video.updatePropertiesInterval(new StylesDiffMap(props));
        VideoDanmuOverlayView overlay = video.getView().getDanmuOverlay();

        List<String> shown = new ArrayList<>();
        // Positions 1500 and 2500 ms pass the 1 s and 2 s comments, and 2600 adds nothing new. 500
        // is a rewind, after which 2500 shows both comments again. The second argument is always 0
        // here.
        for (long positionMs : new long[] {1500, 2500, 2600, 500, 2500}) {
            video.getView().getOnTimeUpdate().invoke(positionMs, 0L);
            // Only children added since the last update are read, so each newly shown comment is
            // recorded once.
            for (int i = shown.size(); i < overlay.getChildCount(); i++) {
                shown.add(((TextView) overlay.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(List.of("a", "b", "a", "b"), shown);
    }
}
