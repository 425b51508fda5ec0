/*
 * The views of the Matter device guide page (layout activity_matter_device_guide).
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.calverex.smart.activator.matter.ui.R

/**
 * Instances come only from inflate; each property is looked up in root once, in declaration order,
 * when the binding is created, and root is exposed as a plain View.
 */
class ActivityMatterDeviceGuideBinding private constructor(val root: View) {
    val backButton: View = root.findViewById(R.id.back_button)
    val titleText: TextView = root.findViewById(R.id.title_text)
    val lottieView: LottieAnimationView = root.findViewById(R.id.lottie_view)
    val failureView: ImageView = root.findViewById(R.id.failure_view)
    val hintView: TextView = root.findViewById(R.id.hint_view)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    companion object {
        // @JvmStatic lets Java call ActivityMatterDeviceGuideBinding.inflate(inflater) without
        // going through Companion; the layout is inflated with no parent, so the caller must
        // attach root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMatterDeviceGuideBinding(inflater.inflate(R.layout.activity_matter_device_guide, null, false))
    }
}
