/*
 * Applies a VR ability bean to a fisheye view. The bean is first normalized through
 * VRAbilityMapper. When the bean asks to lock the view, its default mode string is parsed into a
 * ViewMode, set on the view and reported with the trace id. A null view ends the call before
 * anything is logged or set. A null bean, or one for which normalize returns null, is replaced by
 * a freshly constructed bean.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.doorlock.ipc.bean.VRAbilityBean
import com.calverex.smart.vr.render.view.VRFisheyeView
import com.calverex.smart.vr.render.view.ViewMode

import kotlin.jvm.JvmStatic

/**
 * VR Ability Applier
 * Responsible for applying VRAbilityBean configuration to fisheye/VR view
 */
object VRAbilityApplier {

    private const val TAG = "VRAbilityApplier"

    /**
     * Apply VRAbilityBean configuration to VR view
     * Silently returns if vrView is null; a null or unmapped ability falls back to a default bean
     * If lockVR is true, lock VR view mode based on defaultMode
     *
     * @param vrView VR fisheye view instance, null means silent return
     * @param ability VRAbilityBean configuration, null means use a default bean
     * @param traceId traceId for reporting
     */
    @JvmStatic
    fun applyAbility(vrView: VRFisheyeView?, ability: VRAbilityBean?, traceId: String) {
        // 1. Silent return if vrView is null
        if (vrView == null) {
            return
        }

        // 2. Map the ability; if it is null or cannot be mapped, use a default bean
        val finalAbility = ability?.let { VRAbilityMapper.normalize(it) } ?: VRAbilityBean()

        L.i(TAG, "applyVRAbility: $finalAbility")

        // 3. If lockVR is true, lock view mode based on defaultMode
        if (finalAbility.lockVR) {
            // Determine ViewMode based on defaultMode string
            val viewMode = finalAbility.defaultMode?.let { VRAbilityMapper.parseViewMode(it) }
                ?: ViewMode.ORIGINAL_STREAM

            // A missing or unparsable defaultMode sets ORIGINAL_STREAM. The view is switched
            // before the report, so the reported number matches the mode that was set.
            vrView.setVRViewMode(viewMode)

            // Report the applied mode
            val modeValue = when (viewMode) {
                // ORIGINAL_STREAM and any other unlisted mode report 0. For example, FLAT_VERTICAL
                // reports 3.
                ViewMode.VR_SPHERE -> 1
                ViewMode.FLAT_HORIZONTAL -> 2
                ViewMode.FLAT_VERTICAL -> 3
                else -> 0
            }
            // Nothing is reported when lockVR is false.
            VRTraceReporter.reportViewMode(traceId, modeValue)
        }
    }
}
