/*
 * Tracks the activity's window size and folding features and turns them into a HomeLayoutInfo with
 * a chosen CardStyle, telling a listener only when the result changes. startListening registers a
 * consumer on the lazily created tracker. Each layout callback stores the latest buq, rebuilds the
 * info through computeInfo, and hands it to update, which drops repeats before calling the
 * listener and writing the shared cachedInfo. refresh rebuilds from the stored layout without
 * waiting for a new callback. measure gives a one-off result that ignores folding features, and
 * stopListening unregisters the consumer and resets all state.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowMetricsCalculator
import kotlin.math.max
import kotlin.math.roundToInt

class FoldingLayoutMonitor(
    private val activity: Activity,
) {
    /**
     * Holds the latest layout given to onWindowLayout so refresh can reuse it; it starts as an
     * empty buq and goes back to one on every reset.
     */
    private var layoutInfo = buq(emptyList())
    private var layoutConsumer: Consumer<buq>? = null
    private var listener: ((HomeLayoutInfo) -> Unit)? = null
    private var lastInfo: HomeLayoutInfo? = null
    /**
     * Once set by a folding feature or hinge sensor, this stays true until stopListening, so a
     * later layout with no features still reports hasFoldForm.
     */
    private var hasFoldingFeature = false
    /**
     * Keeps the widest width in dp since the last reset: after rotating from 411 to 914 dp and
     * back, it stays 914.
     */
    private var maxWidthDp = 0
    /**
     * The tracker is built on first access; stopListening with no registered consumer never
     * touches it.
     */
    private val trackerLazy = lazy {
        WindowTracker(WindowInfoTracker.getOrCreate(activity))
    }

    fun startListening(listener: (HomeLayoutInfo) -> Unit) {
        // Clears any earlier registration first, so calling this twice leaves only one consumer.
        stopListening()
        this.listener = listener
        val consumer = Consumer<buq> { info -> onWindowLayout(info) }
        layoutConsumer = consumer
        // Sends an empty layout through the consumer right away, so the listener gets a first
        // result from window metrics alone before the tracker reports anything.
        consumer.accept(buq(emptyList()))
        tracker.addListener(activity, ContextCompat.getMainExecutor(activity), consumer)
    }

    fun stopListening() {
        layoutConsumer?.let { tracker.removeListener(it) }
        layoutConsumer = null
        listener = null
        lastInfo = null
        layoutInfo = buq(emptyList())
        hasFoldingFeature = false
        maxWidthDp = 0
    }

    fun refresh() {
        // If nothing is listening, the listener is null, but cachedInfo is still updated when the
        // result differs.
        update(layoutInfo)
    }

    private val tracker: WindowTracker
        get() = trackerLazy.value

    private fun onWindowLayout(info: buq) {
        layoutInfo = info
        update(info)
    }

    private fun update(layoutInfo: buq) {
        val info = computeInfo(layoutInfo)
        // Compares by equals, so a recomputation with the same values never reaches the listener;
        // stopListening clears lastInfo, so the first result after a restart is always sent.
        if (info != lastInfo) {
            lastInfo = info
            cachedInfo = info
            listener?.invoke(info)
        }
    }

    private fun computeInfo(layoutInfo: buq): HomeLayoutInfo {
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
        val bounds = metrics.bounds
        val density = activity.resources.displayMetrics.density
        val widthPx = bounds.width()
        val heightPx = bounds.height()
        // Converts px to dp with rounding: 1080 px at density 2.625 gives 411 dp.
        val widthDp = (widthPx / density).roundToInt()
        val heightDp = (heightPx / density).roundToInt()
        maxWidthDp = max(maxWidthDp, widthDp)
        val foldingFeatures = layoutInfo.a().filterIsInstance<FoldingFeature>()
        // A hinge sensor marks the device as foldable even when no FoldingFeature is reported.
        if (foldingFeatures.isNotEmpty() || hasHingeSensor(activity)) {
            hasFoldingFeature = true
        }
        val horizontalSeparators = foldingFeatures.count { it.isHorizontalOcclusion() }
        val verticalSeparators = foldingFeatures.count { it.isVerticalOcclusion() }
        val isTabletop = foldingFeatures.any { it.state == FoldingFeature.State.HALF_OPENED && it.orientation == FoldingFeature.Orientation.HORIZONTAL }
        val hasBookMode = horizontalSeparators > 0 || verticalSeparators > 0
        // The count from isHorizontalOcclusion, which covers VERTICAL-orientation features, is
        // what selectLayoutConfig receives as verticalSeparators, and it is also stored as
        // verticalSeparatorCount.
        val (style, reason) = selectLayoutConfig(
            activity = activity,
            widthDp = widthDp,
            heightDp = heightDp,
            verticalSeparators = horizontalSeparators,
            isFoldCapable = hasFoldingFeature || foldingFeatures.isNotEmpty() || hasHingeSensor(activity),
        )
        return HomeLayoutInfo(
            windowWidthPx = widthPx,
            windowHeightPx = heightPx,
            windowWidthDp = widthDp,
            windowHeightDp = heightDp,
            maxWidthDp = maxWidthDp,
            layoutStyle = style,
            recommendedReason = reason,
            hasFoldingFeature = foldingFeatures.isNotEmpty(),
            hasFoldForm = hasFoldingFeature,
            hasTabletopMode = isTabletop,
            hasBookMode = hasBookMode,
            verticalSeparatorCount = horizontalSeparators,
            horizontalSeparatorCount = verticalSeparators,
            foldingFeatureSummary = describeFeatures(foldingFeatures),
        )
    }

    private fun FoldingFeature.isHorizontalOcclusion(): Boolean {
        return orientation == FoldingFeature.Orientation.VERTICAL && isSeparatingOrOccluding()
    }

    private fun FoldingFeature.isVerticalOcclusion(): Boolean {
        return orientation == FoldingFeature.Orientation.HORIZONTAL && isSeparatingOrOccluding()
    }

    private fun FoldingFeature.isSeparatingOrOccluding(): Boolean {
        // A half-opened fold counts even when it neither separates nor fully occludes.
        return isSeparating || occlusionType == FoldingFeature.OcclusionType.FULL || state == FoldingFeature.State.HALF_OPENED
    }

    private fun describeFeatures(features: List<FoldingFeature>): String {
        // An empty list gives "none", the same summary that measure stores.
        if (features.isEmpty()) return "none"
        return features.joinToString(separator = " | ") { feature ->
            val bounds = feature.bounds
            "orientation=${feature.orientation},state=${feature.state},separating=${feature.isSeparating},occlusion=${feature.occlusionType},bounds=${bounds.left},${bounds.top},${bounds.right},${bounds.bottom}"
        }
    }

    companion object {
        /**
         * Shared by all instances and threads; both update and measure overwrite it, and it can be
         * read without an activity.
         */
        @Volatile
        var cachedInfo: HomeLayoutInfo? = null
            private set

        /**
         * Has no layout info, so the separator count is 0, maxWidthDp is just the current width,
         * and only the hinge sensor decides fold capability.
         */
        fun measure(activity: Activity): HomeLayoutInfo {
            val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
            val bounds = metrics.bounds
            val density = activity.resources.displayMetrics.density
            val widthDp = (bounds.width() / density).roundToInt()
            val heightDp = (bounds.height() / density).roundToInt()
            val hasHingeSensor = hasHingeSensor(activity)
            val (style, reason) = selectLayoutConfig(
                activity = activity,
                widthDp = widthDp,
                heightDp = heightDp,
                verticalSeparators = 0,
                isFoldCapable = hasHingeSensor,
            )
            val info = HomeLayoutInfo(
                windowWidthPx = bounds.width(),
                windowHeightPx = bounds.height(),
                windowWidthDp = widthDp,
                windowHeightDp = heightDp,
                maxWidthDp = widthDp,
                layoutStyle = style,
                recommendedReason = reason,
                hasFoldingFeature = false,
                hasFoldForm = hasHingeSensor,
                hasTabletopMode = false,
                hasBookMode = false,
                verticalSeparatorCount = 0,
                horizontalSeparatorCount = 0,
                foldingFeatureSummary = "none",
            )
            cachedInfo = info
            return info
        }

        private fun selectLayoutConfig(
            activity: Activity,
            widthDp: Int,
            heightDp: Int,
            verticalSeparators: Int,
            isFoldCapable: Boolean,
        ): Pair<CardStyle, String> {
            val canUseTriplePad = isPadLandscape(activity, widthDp, heightDp)
            // The first matching branch wins, so a tablet in landscape at 900 dp gets TRIPLE even
            // on a foldable.
            return when {
                canUseTriplePad -> CardStyle.TRIPLE to "pad_landscape_mode_width_${widthDp}_triple"
                isFoldCapable && verticalSeparators > 0 -> CardStyle.DOUBLE to "foldable_width_${widthDp}_double_vsep_$verticalSeparators"
                // A foldable with no separators gets DOUBLE at 600 dp and SINGLE at 500 dp;
                // foldables never reach the pad-portrait branch below.
                isFoldCapable -> if (widthDp >= 560) {
                    CardStyle.DOUBLE to "foldable_width_${widthDp}_double_fallback_vsep_$verticalSeparators"
                } else {
                    CardStyle.SINGLE to "foldable_width_${widthDp}_single_vsep_$verticalSeparators"
                }
                // A pad in portrait at 600x960 dp gets DOUBLE, because this branch needs only 520
                // dp rather than the general 560.
                isPad() && !isLandscape(activity, widthDp, heightDp) && widthDp >= 520 -> CardStyle.DOUBLE to "pad_portrait_width_${widthDp}_double"
                widthDp >= 560 -> CardStyle.DOUBLE to "width_${widthDp}_double_vsep_$verticalSeparators"
                else -> CardStyle.SINGLE to "width_${widthDp}"
            }
        }

        private fun isPadLandscape(activity: Activity, widthDp: Int, heightDp: Int): Boolean {
            return isTablet() && isLandscape(activity, widthDp, heightDp) && widthDp >= 840
        }

        private fun isLandscape(activity: Activity, widthDp: Int, heightDp: Int): Boolean {
            // Either condition is enough, so a square 800x800 window counts as landscape whatever
            // the configuration says.
            return activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || widthDp >= heightDp
        }

        private fun hasHingeSensor(activity: Activity): Boolean {
            // Checks both the framework constant and the literal feature string, and returns true
            // if either is present.
            return activity.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE) ||
                activity.packageManager.hasSystemFeature("android.hardware.sensor.hinge_angle")
        }
    }
}
