/*
 * Tests that PermissionFragment passes onActivityResult on to the callback set on it.
 */
package com.calverex.smart.album.utils;

import static org.junit.Assert.assertArrayEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentResultRelayTest {

    @Test
    public void relaysResultToCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionFragment fragment = new PermissionFragment();
        // commitNow attaches the fragment before the results are delivered.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();
        int[] got = new int[2];
        // A result arriving before any callback is set must not throw.
        fragment.onActivityResult(7, -1, null);
        // The callback is a Kotlin function type, so the Java lambda returns Unit.INSTANCE.
        fragment.setResultCallback((req, res) -> {
            got[0] = req;
            got[1] = res;
            return kotlin.Unit.INSTANCE;
        });
        fragment.onActivityResult(7, -1, null);
        assertArrayEquals(new int[]{7, -1}, got);
    }
}
