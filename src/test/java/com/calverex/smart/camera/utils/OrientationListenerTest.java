/*
 * OrientationListener is fed a sweep of six angles through onOrientationChanged, and its callback
 * is checked to receive a coarse value only when that value changes.
 */
package com.calverex.smart.camera.utils;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationListenerTest {

    @Test
    public void reportsCoarseOrientationOnlyOnChange() {
        List<Integer> reported = new ArrayList<>();
        OrientationListener listener = new OrientationListener(RuntimeEnvironment.getApplication(),
                reported::add);
        for (int angle : new int[]{3, 45, 92, 178, 270, 358}) {
            listener.onOrientationChanged(angle);
        }
        // Six angles produce five reports, so one angle mapped to the same coarse value as the
        // angle before it and was not reported again.
        assertEquals(Arrays.asList(1, 2, 1, 2, 1), reported);
    }
}
