/*
 * Checks how multi-camera layout icons and lens name visibility are resolved. The static helpers
 * are called with explicit lens count, screen mode and layout style. The apply methods read the
 * same values from a ThingMultiCameraViewV2 and write the result to an ImageView or back to the
 * view.
 */
package com.calverex.smart.camera.uiview.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.camera.middleware.multicameraV2.LayoutStyle;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiCameraLayoutTest {

    @Test
    public void layoutIconFollowsLensCountModeAndStyle() {
        // Three lenses in horizontal grid resolve to the triple landscape grid icon.
        assertEquals(R.drawable.ipc_multi_layout_triple_landscape_grid,
                MultiCameraLayoutIconResolver.resolve(3, ScreenMode.HORIZONTAL, LayoutStyle.GRID));
        // Two lenses in picture-in-picture on the long screen resolve to 0, meaning no icon.
        assertEquals(0, MultiCameraLayoutIconResolver.resolve(2, ScreenMode.LONG, LayoutStyle.PICTURE_IN_PICTURE));

        ThingMultiCameraViewV2 view = new ThingMultiCameraViewV2(RuntimeEnvironment.getApplication());
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        view.setLensCount(2);
        view.switchScreenMode(ScreenMode.LONG.getCode());
        MultiCameraLayoutIconResolver.apply(icon, view);
        // A result of 0 leaves the icon with no drawable.
        assertNull(icon.getDrawable());
        view.switchScreenMode(ScreenMode.HORIZONTAL.getCode());
        view.switchLayoutStyle(LayoutStyle.PICTURE_IN_PICTURE.getCode());
        MultiCameraLayoutIconResolver.apply(icon, view);
        // Switching to horizontal picture-in-picture with two lenses sets the dual landscape pip
        // drawable.
        assertEquals(R.drawable.ipc_multi_layout_dual_landscape_pip,
                shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lensNamesHiddenOnlyInCrowdedScenes() {
        // Short mode, grid, four lenses and a false flag hide names. A true flag in horizontal
        // grid with two lenses shows them, and long tiled with three shows them even with the flag
        // false.
        assertFalse(MultiCameraLensNameVisibility.shouldShow(false, ScreenMode.SHORT, LayoutStyle.GRID, 4));
        assertTrue(MultiCameraLensNameVisibility.shouldShow(true, ScreenMode.HORIZONTAL, LayoutStyle.GRID, 2));
        assertTrue(MultiCameraLensNameVisibility.shouldShow(false, ScreenMode.LONG, LayoutStyle.TILED, 3));

        ThingMultiCameraViewV2 view = new ThingMultiCameraViewV2(RuntimeEnvironment.getApplication());
        view.switchScreenMode(ScreenMode.HORIZONTAL.getCode());
        // With the view in horizontal mode and its default style and lens count, applying with
        // false hides the lens names.
        MultiCameraLensNameVisibility.apply(view, false);
        assertFalse(view.isShowLenNames());
    }
}
