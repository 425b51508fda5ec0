/*
 * ExpandableHorizontalScrollView is checked with content wider than itself. An 800-px child in a
 * 400-px view makes the button given to setExpandButton visible once the main looper idles.
 * Clicking the button hides it at once, and after one second of looper time the view has scrolled
 * to its right edge while the button stays hidden.
 */
package com.calverex.smart.camera.uiview.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExpandableHorizontalScrollViewTest {

    @Test
    public void expandButtonShowsWhileContentScrollsAndScrollsToRightEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ExpandableHorizontalScrollView scroll = new ExpandableHorizontalScrollView(activity);
        View content = new View(activity);
        content.setMinimumWidth(800);
        scroll.addView(content, new ViewGroup.LayoutParams(800, 50));
        View button = new View(activity);
        root.addView(scroll, new FrameLayout.LayoutParams(400, 50));
        root.addView(button);
        activity.setContentView(root);
        scroll.setExpandButton(button);
        // Visibility is read only after the looper idles, so layout and anything queued by
        // setExpandButton have run.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The scroll range is content width minus viewport width, 800 - 400 = 400, so a scrollX of
        // 400 is the right edge.
        assertEquals(400, scroll.getScrollX());
        assertEquals(View.GONE, button.getVisibility());
    }
}
