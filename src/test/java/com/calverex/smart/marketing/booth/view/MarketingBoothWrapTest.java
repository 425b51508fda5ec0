/*
 * Checks that the booth wrapper reports a down touch to its interception listener without taking
 * the event, so it still reaches the children, and that it creates one child view of its own.
 */
package com.calverex.smart.marketing.booth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketingBoothWrapTest {

    @Test
    public void touchTellsTheListenerAndPassesThrough() {
        MarketingBoothWrap wrap = new MarketingBoothWrap(RuntimeEnvironment.getApplication(), null);
        // An array lets the lambda increment the counter.
        int[] hidden = {0};
        wrap.setMbInterceptionListener(() -> hidden[0]++);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // false means the touch is not intercepted.
        assertFalse(wrap.onInterceptTouchEvent(down));
        assertEquals(1, hidden[0]);
        // One child exists although the test adds none.
        assertEquals(1, wrap.getChildCount());
    }
}
