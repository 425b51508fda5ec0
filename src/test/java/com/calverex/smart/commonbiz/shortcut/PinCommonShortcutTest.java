/*
 * Builds ShortcutParams for the id s1 and hands them to PinCommonShortcut through a PinRequest.
 * The use case is then run and the main looper idled. Pinned shortcuts are read back from
 * ShortcutManager, and the callback list is checked to hold one PinResult.
 */
package com.calverex.smart.commonbiz.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.calverex.smart.arch.clean.UseCase;
import com.calverex.smart.commonbiz.shortcut.common.domain.usecase.PinCommonShortcut;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ShortcutParams;

/** Pinning a common shortcut: the launcher pins it and its answer reaches the use case's callback. */
@RunWith(RobolectricTestRunner.class)
public class PinCommonShortcutTest {

    @Test
    @SuppressWarnings("unchecked")
    public void pinnedShortcutIsReportedAsSuccess() {
        Application context = RuntimeEnvironment.getApplication();
        ShortcutParams params = new ShortcutParams.Builder(context, "s1", "thingSmart://scene?id=7")
                .setLabel("Scene").build();
        List<Object> results = new ArrayList<>();
        PinCommonShortcut useCase = new PinCommonShortcut();
        useCase.setRequestValues(new PinCommonShortcut.PinRequest(params));
        // Success and error both add to one list, so a size of 1 rules out a second answer of
        // either kind.
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                results.add(response);
            }

            @Override
            public void onError(Throwable t) {
                results.add(t);
            }
        });

        useCase.run();
        // Idling the main looper lets a callback posted there run before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // The id s1 given to ShortcutParams is pinned as common_shortcut_s1.
        assertEquals("common_shortcut_s1", pinned.get(0).getId());
        assertEquals(1, results.size());
        // An error would also add one element, so the type check is what tells success from
        // failure.
        assertTrue(results.get(0) instanceof PinCommonShortcut.PinResult);
    }
}
