/*
 * A bottom-sheet dialog that guides the user toward a Wi-Fi network, with its content chosen by
 * whether 5 GHz is supported. The init block inflates the layout, caches four views, wires the
 * click handlers and then calls updateViews once. The constructor arguments therefore fix the
 * content for the dialog's whole life. Closing and connecting report linkMode to ActivatorManager,
 * while the help-text action only dismisses.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.ui.kit.dialog.BaseBottomDialog
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.theme.ThingTheme

class WifiGuideDialog(
    val activity: Activity,
    private val is5GSupported: Boolean,
    private val iconUrl: String?,
    private val linkMode: Int // 链接模式
) : BaseBottomDialog(activity) {

    /**
     * These views are looked up once in init and stay null if the layout has no matching id; later
     * accesses use safe calls, except the Glide target.
     */
    private var titleText: TextView? = null
    private var connectButton: TextView? = null
    private var tipImage: ImageView? = null
    private var helpText: TextView? = null

    init {
        val contentView = LayoutInflater.from(activity).inflate(LayoutIds.n, null, false)
        setContentView(contentView)

        val scrollView = contentView.findViewById<ConstraintLayout>(ViewIds6.t)
        titleText = contentView.findViewById(ViewIds6.S1)
        connectButton = contentView.findViewById(ViewIds6.U1)
        tipImage = contentView.findViewById(ViewIds6.e0)
        helpText = contentView.findViewById(ViewIds6.z1)

        // 设置Dialog行为和样式
        fitBottomSheet(scrollView, window)

        // 设置点击事件
        contentView.findViewById<ImageView>(ViewIds6.Z).setOnClickListener { onCloseClicked(it) }
        contentView.findViewById<Button>(ViewIds6.r).setOnClickListener { onConnectClicked(it) }
        // updateViews disables connectButton when 5G is supported, and a disabled view does not
        // fire its click listener, so this runs only in the non-5G case.
        connectButton?.setOnClickListener { onHelpClicked(it) }
        helpText?.setOnClickListener { onSkipClicked(it) }

        // 初始化UI
        updateViews()
    }

    /**
     * Dismisses first, then reports the close with the linkMode given to the constructor.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
        ActivatorManager.getInstance().onDialogClosed(linkMode)
    }

    /**
     * Unlike closing, this leaves the dialog showing while the connect request is reported with
     * linkMode.
     */
    private fun onConnectClicked(view: View) {
        Wifi.openWifiSettings()
        ActivatorManager.getInstance().onConnectRequested(linkMode)
    }

    private fun onHelpClicked(view: View) {
        // The callback gets a bean whose router_help value is passed, with this dialog's activity,
        // to the router.
        UrlRouter.fetchPageUrls { bean ->
            UrlRouter.execute(UrlRouter.makeBuilder(activity, bean.router_help, null))
        }
    }

    private fun onSkipClicked(view: View) {
        dismiss()
    }

    /**
     * Applies the 5G defaults first and overrides them only when 5G is unsupported. For example,
     * is5GSupported=false with a null iconUrl gives the 2.4 GHz texts, an enabled button with
     * theme colour m4, and the bundled 2.4 GHz drawable.
     */
    private fun updateViews() {
        titleText?.text = ResourceUtils.getString(StringIds.U)
        connectButton?.text = ResourceUtils.getString(StringIds.T)
        tipImage?.setImageResource(R.drawable.activator_connect_wifi_tip)
        connectButton?.isEnabled = false
        connectButton?.setTextColor(ThingTheme.B4().n1)
        helpText?.visibility = View.VISIBLE

        if (!is5GSupported) {
            titleText?.text = ResourceUtils.getString(StringIds.S)
            connectButton?.text = ResourceUtils.getString(StringIds.R)
            connectButton?.isEnabled = true
            connectButton?.setTextColor(ThingTheme.m4)

            // A null or whitespace-only URL falls back to the bundled drawable instead of going to
            // Glide.
            if (iconUrl.isNullOrBlank()) {
                tipImage?.setImageResource(R.drawable.activator_connect_two_four_wifi_tip)
            } else {
                // tipImage!! throws if the layout had no view with that id.
                Glide.with(activity).load(iconUrl).fitCenter().into(tipImage!!)
            }
        }
    }
}
