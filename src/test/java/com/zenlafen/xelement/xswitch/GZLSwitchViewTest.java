/*
 * Checks that clicks on the switch view toggle it and report the new state to its toggle listener.
 * It starts unchecked, so the first click reports true and the second false. A click after
 * setDisabled(true) reports nothing.
 */
package com.zenlafen.xelement.xswitch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GZLSwitchViewTest {

    @Test
    public void tapTogglesUnlessDisabled() {
        GZLSwitchView view = new GZLSwitchView(RuntimeEnvironment.getApplication());
        List<Boolean> toggles = new ArrayList<>();
        view.setOnToggleListener(checked -> { toggles.add(checked); return kotlin.Unit.INSTANCE; });
        view.performClick();
        view.performClick();
        view.setDisabled(true);
        view.performClick();
        assertEquals(List.of(true, false), toggles);
    }
}
