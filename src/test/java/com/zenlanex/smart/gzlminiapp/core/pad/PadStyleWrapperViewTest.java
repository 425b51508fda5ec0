/*
 * Checks two small behaviours: the pad-style wrapper drops the top and bottom system insets but
 * keeps the side ones, and the white-list job service's onStartJob returns false.
 */
package com.zenlanex.smart.gzlminiapp.core.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.job.JobParameters;
import android.graphics.Rect;

import com.zenlanex.smart.gzlminiapp.core.service.GZLKitWhiteListJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PadStyleWrapperViewTest {

    @Test
    public void keepsOnlySideInsets() {
        Rect insets = new Rect(10, 50, 10, 80);
        new PadStyleWrapperView(RuntimeEnvironment.getApplication()).fitSystemWindows(insets);
        // fitSystemWindows edits the given Rect in place, so (10, 50, 10, 80) must become (10, 0,
        // 10, 0).
        assertEquals(new Rect(10, 0, 10, 0), insets);
    }

    @Test
    public void whiteListJobEndsAtOnce() {
        GZLKitWhiteListJobService service = Robolectric.buildService(GZLKitWhiteListJobService.class).create().get();
        // A false return tells the job scheduler that no work continues after the call; the test
        // passes null parameters.
        assertFalse(service.onStartJob((JobParameters) null));
    }
}
