/*
 * Decides whether a multi-lens camera view shows name labels on its lenses, then applies that
 * choice. apply reads the view's screen mode, layout style and lens count and passes them, with
 * the caller's flag, to shouldShow. It then pushes the result into showLenNames. shouldShow is a
 * pure function, so it can be evaluated without a view.
 */
package com.calverex.smart.camera.uiview.multicamera;

import androidx.annotation.Nullable;

import com.calverex.smart.camera.middleware.multicameraV2.LayoutStyle;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;

import unnamed.Tracer;

public final class MultiCameraLensNameVisibility {

    private MultiCameraLensNameVisibility() {
    }

    /**
     * Sets lens-name visibility from the view's current state and must be called again whenever
     * that state changes. A null view is ignored.
     */
    public static void apply(@Nullable ThingMultiCameraViewV2 cameraView, boolean showThumbnailNames) {
        if (cameraView == null) {
            Tracer.mark();
            Tracer.markWith(0);
            return;
        }
        boolean shouldShow = shouldShow(showThumbnailNames, cameraView.getCurScreenMode(),
                cameraView.getCurLayoutStyle(), cameraView.lensCount());
        cameraView.showLenNames(shouldShow);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
    }

    /**
     * Names are hidden only in a few scenes, and showThumbnailNames overrides that hiding.
     * Example: SHORT mode with GRID and 3 lenses is not a hidden scene, so the result is true even
     * when the flag is false.
     */
    public static boolean shouldShow(boolean showThumbnailNames, @Nullable ScreenMode screenMode,
                                     @Nullable LayoutStyle layoutStyle, int lensCount) {
        // The hidden scenes are SHORT with PICTURE_IN_PICTURE at any lens count, SHORT with GRID
        // at exactly 4 lenses, and HORIZONTAL with any style. A null mode matches none of these,
        // so it counts as visible.
        boolean disabledScene = (screenMode == ScreenMode.SHORT && layoutStyle == LayoutStyle.PICTURE_IN_PICTURE)
                || (screenMode == ScreenMode.SHORT && layoutStyle == LayoutStyle.GRID && lensCount == 4)
                || screenMode == ScreenMode.HORIZONTAL;
        // Example: HORIZONTAL mode with the flag false gives false, and the same scene with the
        // flag true gives true.
        return !disabledScene || showThumbnailNames;
    }
}
