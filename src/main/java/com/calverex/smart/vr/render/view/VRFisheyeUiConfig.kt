/*
 * The view-side config of the fisheye view: circle scale and crop factor of the VR image and the
 * drag inversion. A patch sets only its non-null fields; the image fields are merged into the
 * renderer's config.
 */
package com.calverex.smart.vr.render.view

class VRFisheyeUiConfig(
    var vrCircleScale: Float? = null,
    var vrCropFactor: Float? = null,
    var invertDrag: Boolean? = null,
) {
    fun applyPatch(patch: VRFisheyeUiConfig) {
        patch.vrCircleScale?.let { vrCircleScale = it }
        patch.vrCropFactor?.let { vrCropFactor = it }
        patch.invertDrag?.let { invertDrag = it }
    }

    fun hasRendererFields(): Boolean = vrCircleScale != null || vrCropFactor != null

    fun merge(config: VrRenderer.RenderConfig): VrRenderer.RenderConfig = config.copy(
        vrCircleScale = vrCircleScale ?: config.vrCircleScale,
        vrCropFactor = vrCropFactor ?: config.vrCropFactor,
    )
}
