/*
 * Drives the scroll view element with a 300 by 600 viewport over content 1000 high. The first test
 * sets scroll-top and checks the resulting vertical offset in pixels. It then moves close to the
 * end and checks that a scrolltolower event with direction bottom reaches the context's event
 * emitter. The second test pulls the view down with synthetic touches, once past the refresher
 * threshold and once short of it, and checks the refresher event sequence and each event's dy.
 */
package com.zenlafen.xelement.scrollview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.xelement.movable.LynxUIMovableArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewElementTest {

    @Test
    public void scrollTopMovesContentAndLowerEdgeIsReported() {
        LynxContext context = new LynxContext(RuntimeEnvironment.getApplication());
        float density = context.getResources().getDisplayMetrics().density;
        List<String> events = new ArrayList<>();
        // Scroll events are dropped so the list holds only edge events with their direction.
        context.getEventEmitter().addEventReceiver(e -> {
            if (!e.getName().equals("scroll")) {
                events.add(e.getName() + ":" + e.getEventParams().get("direction"));
            }
            return kotlin.Unit.INSTANCE;
        });
        LynxUIGZLScrollView scroll = new LynxUIGZLScrollView(context);
        LynxUIMovableArea content = new LynxUIMovableArea(context);
        scroll.insertChild(content, 0);
        scroll.updateLayout(0, 0, 300, 600);
        content.updateLayout(0, 0, 300, 1000);
        scroll.updatePropertiesInterval(new StylesDiffMap(Map.of("scroll-y", true, "lower-threshold", 50)));
        scroll.updatePropertiesInterval(new StylesDiffMap(Map.of("scroll-top", 200)));
        // scroll-top is scaled by the screen density, so the expected offset is 200 times the
        // density, rounded.
        assertEquals(Math.round(200 * density), scroll.getMemberScrollY());

        // A scroll-top of 390 sits close to the end of the 400 of extra content height. The test
        // expects this to fall within the lower-threshold of 50, so a scrolltolower event with
        // direction bottom is emitted.
        scroll.updatePropertiesInterval(new StylesDiffMap(Map.of("scroll-top", 390)));
        assertTrue(events.toString(), events.contains("scrolltolower:bottom"));
    }

    /** Left unset, the refresher threshold is its declared default of 45 dp (90 px at xhdpi). */
    @Test
    @Config(qualifiers = "xhdpi")
    public void pullPastThresholdRefreshesAndShortPullAborts() {
        LynxContext context = new LynxContext(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        context.getEventEmitter().addEventReceiver(e -> {
            if (e.getName().startsWith("refresher")) {
                events.add(e.getName() + ":" + e.getEventParams().get("dy"));
            }
            return kotlin.Unit.INSTANCE;
        });
        LynxUIGZLScrollView scroll = new LynxUIGZLScrollView(context);
        LynxUIMovableArea content = new LynxUIMovableArea(context);
        scroll.insertChild(content, 0);
        scroll.updateLayout(0, 0, 300, 600);
        content.updateLayout(0, 0, 300, 1000);
        scroll.updatePropertiesInterval(new StylesDiffMap(Map.of("scroll-y", true, "refresher-enabled", true)));
        // The pull distances below are 20 px over and 10 px under this value, so each side of the
        // threshold is tested.
        int threshold = Math.round(45 * context.getResources().getDisplayMetrics().density);
        View view = scroll.getView();

        pull(view, threshold + 20);
        // A pull past the threshold reports its distance while pulling and again on refresh, then
        // a restore with dy 0.
        assertEquals(Arrays.asList("refresherpulling:" + (threshold + 20), "refresherrefresh:" + (threshold + 20),
                "refresherrestore:0"), events);

        events.clear();
        pull(view, threshold - 10);
        // A short pull reports the pull and then an abort at the same distance, with no refresh or
        // restore.
        assertEquals(Arrays.asList("refresherpulling:" + (threshold - 10), "refresherabort:" + (threshold - 10)), events);
    }

    /**
     * Sends one down, move and up sequence at x 10 that moves the pointer distance pixels
     * downward, with event times 0, 10 and 20 ms. Each pull starts at y 10, so the dy the test
     * expects equals distance.
     */
    private static void pull(View view, int distance) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }
}
