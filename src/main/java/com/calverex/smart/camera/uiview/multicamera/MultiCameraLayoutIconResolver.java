/*
 * Picks the drawable that pictures the current multi-lens layout of a ThingMultiCameraViewV2 and
 * puts it on an ImageView. apply reads the view's lens count, screen mode and layout style and
 * hands them to resolve. resolve sends HORIZONTAL to the landscape table, sends LONG to the
 * portrait table, and returns 0 for anything else. Each table is a fixed lookup by lens count and
 * layout style, and it also returns 0 when a pair has no icon. apply treats 0 as "no icon" and
 * leaves the ImageView unchanged, and since the class keeps no state its methods can be called in
 * any order.
 */
package com.calverex.smart.camera.uiview.multicamera;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.calverex.smart.camera.middleware.multicameraV2.LayoutStyle;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.ipc.camera.ui.R;

import unnamed.Tracer;

/**
 * Every member is static and the only fields are constants, so resolve always returns the same id
 * for the same three inputs and can be used without any ImageView.
 */
public final class MultiCameraLayoutIconResolver {

    /**
     * These are the only lens counts that have table entries; a count of 0, 1 or anything above 4
     * matches no branch and always resolves to 0.
     */
    private static final int LENS_COUNT_DUAL = 2;
    private static final int LENS_COUNT_TRIPLE = 3;
    private static final int LENS_COUNT_QUAD = 4;

    /**
     * The constructor is private and nothing in the class calls it, so the class is used only
     * through its static methods.
     */
    private MultiCameraLayoutIconResolver() {
    }

    /**
     * Copies the icon for the camera view's current state onto the image view. Nothing here
     * watches the camera view, so it has to be called again after the screen mode, layout style or
     * lens count changes.
     */
    public static void apply(@Nullable ImageView imageView, @Nullable ThingMultiCameraViewV2 cameraView) {
        // With either argument missing there is nothing to read or nothing to draw on, so the
        // method returns without touching any view.
        if (imageView == null || cameraView == null) {
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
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
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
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
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            return;
        }
        // The three values are read once, at call time; the mode and style may be null, and
        // resolve turns that into 0.
        int resId = resolve(cameraView.lensCount(), cameraView.getCurScreenMode(), cameraView.getCurLayoutStyle());
        // 0 means no icon fits this combination, and skipping setImageResource keeps whatever
        // image the ImageView already shows instead of clearing it. Example: 2 lenses in LONG mode
        // resolve to 0, so the previous icon stays.
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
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
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
    }

    /**
     * Returns a drawable resource id, or 0 when no icon fits. The mode picks the table and the
     * table then matches lens count and style. A null input also gives 0, so callers must check
     * for 0 before using the result.
     */
    @DrawableRes
    public static int resolve(int lensCount, @Nullable ScreenMode screenMode, @Nullable LayoutStyle layoutStyle) {
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        // A missing mode or style cannot match either table, so the result is 0 before lensCount
        // is even looked at.
        if (screenMode == null || layoutStyle == null) {
            Tracer.markWith(0);
            Tracer.mark();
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
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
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
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            return 0;
        }
        // The wide screen mode uses the landscape table, which is the only one with dual-lens and
        // picture-in-picture entries.
        if (screenMode == ScreenMode.HORIZONTAL) {
            int landscapeResId = resolveLandscape(lensCount, layoutStyle);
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
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            return landscapeResId;
        }
        // The tall screen mode uses the portrait table. Example: 4 lenses with THUMBNAIL give the
        // quad portrait thumbnail icon, but 4 lenses with GRID give 0 here even though GRID has a
        // quad landscape icon.
        if (screenMode == ScreenMode.LONG) {
            int portraitResId = resolvePortrait(lensCount, layoutStyle);
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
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
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.markWith(0);
            Tracer.mark();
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
            Tracer.markWith(0);
            Tracer.markWith(0);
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
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.markWith(0);
            Tracer.mark();
            Tracer.markWith(0);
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
            Tracer.mark();
            Tracer.mark();
            return portraitResId;
        }
        // Any other mode, such as SHORT, has no icon table, so every combination in it resolves to
        // 0.
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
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
        return 0;
    }

    /**
     * Landscape lookup. It checks the lens count first, then each style that count supports, and
     * returns the first match. A supported lens count paired with an unsupported style falls
     * through to the final 0.
     */
    @DrawableRes
    private static int resolveLandscape(int lensCount, LayoutStyle layoutStyle) {
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        // Dual lens: PICTURE_IN_PICTURE has its own icon, while GRID and TILED share one tiled
        // icon. THUMBNAIL has no dual entry and gives 0.
        if (lensCount == LENS_COUNT_DUAL) {
            if (layoutStyle == LayoutStyle.PICTURE_IN_PICTURE) {
                return R.drawable.ipc_multi_layout_dual_landscape_pip;
            } else if (layoutStyle == LayoutStyle.GRID || layoutStyle == LayoutStyle.TILED) {
                return R.drawable.ipc_multi_layout_dual_landscape_tiled;
            }
        } else if (lensCount == LENS_COUNT_TRIPLE) {
            // Triple lens supports PICTURE_IN_PICTURE, GRID and THUMBNAIL in landscape. There is
            // no TILED entry, so 3 lenses with TILED return 0.
            if (layoutStyle == LayoutStyle.PICTURE_IN_PICTURE) {
                return R.drawable.ipc_multi_layout_triple_landscape_pip;
            } else if (layoutStyle == LayoutStyle.GRID) {
                return R.drawable.ipc_multi_layout_triple_landscape_grid;
            } else if (layoutStyle == LayoutStyle.THUMBNAIL) {
                return R.drawable.ipc_multi_layout_triple_landscape_thumbnail;
            }
        } else if (lensCount == LENS_COUNT_QUAD) {
            // Quad lens has no picture-in-picture or tiled landscape icon; only GRID and THUMBNAIL
            // match.
            if (layoutStyle == LayoutStyle.GRID) {
                return R.drawable.ipc_multi_layout_quad_landscape_grid;
            } else if (layoutStyle == LayoutStyle.THUMBNAIL) {
                return R.drawable.ipc_multi_layout_quad_landscape_thumbnail;
            }
        }
        // Reached for unsupported lens counts, for example 1 or 5, and for unsupported style
        // pairs; 0 signals that there is no icon.
        return 0;
    }

    /**
     * Portrait lookup, built like the landscape one but with no dual-lens branch, so 2 lenses in
     * LONG mode always return 0.
     */
    @DrawableRes
    private static int resolvePortrait(int lensCount, LayoutStyle layoutStyle) {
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
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.markWith(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.markWith(0);
        Tracer.mark();
        // Triple lens in portrait matches TILED and GRID; THUMBNAIL and PICTURE_IN_PICTURE give 0.
        if (lensCount == LENS_COUNT_TRIPLE) {
            if (layoutStyle == LayoutStyle.TILED) {
                return R.drawable.ipc_multi_layout_triple_portrait_tiled;
            } else if (layoutStyle == LayoutStyle.GRID) {
                return R.drawable.ipc_multi_layout_triple_portrait_grid;
            }
        } else if (lensCount == LENS_COUNT_QUAD) {
            // Quad lens in portrait matches TILED and THUMBNAIL. Unlike in landscape, GRID has no
            // quad portrait icon.
            if (layoutStyle == LayoutStyle.TILED) {
                return R.drawable.ipc_multi_layout_quad_portrait_tiled;
            } else if (layoutStyle == LayoutStyle.THUMBNAIL) {
                return R.drawable.ipc_multi_layout_quad_portrait_thumbnail;
            }
        }
        // Fallback for every lens count and style pair that the two branches above do not cover.
        return 0;
    }
}
