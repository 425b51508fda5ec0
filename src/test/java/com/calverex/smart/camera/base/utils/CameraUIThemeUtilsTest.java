/*
 * Checks CameraUIThemeUtils theme state. The id defaults to 2 with the default style resource.
 * Pushing a theme and setting id 5 gives the alternate style resource, and popping the pushed
 * theme returns the id to 2.
 */
package com.calverex.smart.camera.base.utils;

import static org.junit.Assert.assertEquals;

import unnamed.StyleRes2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraUIThemeUtilsTest {

    @Test
    public void themeStackOverridesDefaultUntilPopped() {
        assertEquals(2, CameraUIThemeUtils.getCurrentThemeId());
        assertEquals(StyleRes2.defaultTheme, CameraUIThemeUtils.getCurrentThemeResId());
        CameraUIThemeUtils.getInstance().pushTheme(1);
        CameraUIThemeUtils.setCurrentThemeId(5);
        assertEquals(StyleRes2.alternateTheme, CameraUIThemeUtils.getCurrentThemeResId());
        CameraUIThemeUtils.getInstance().popTopTheme();
        assertEquals(2, CameraUIThemeUtils.getCurrentThemeId());
    }
}
