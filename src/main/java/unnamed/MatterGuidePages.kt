/*
 * The pages and dialogs around the Matter device guide: the activation pages it goes on to (by
 * route), the Wi-Fi input, the location permission request, the tinted failure art and the two
 * lists it shows (permission rows, tips).
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.matter.ui.adapter.OnPermissionItemClickListener
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.DeviceBean
import java.io.Serializable

/** Opens the activation pages by route, with what the guide found out. */
object ActivatorNavigator {
    /**
     * Route names passed to Router2.request; each go method pairs one route with a Bundle whose
     * keys are fixed strings, so the page behind a route has to read the same keys that are
     * written here.
     */
    const val ROUTE_ACTIVATING = "config_device_activating"
    const val ROUTE_FAILURE = "config_device_failure"
    const val ROUTE_SUCCESS = "config_device_success"

    @JvmStatic
    fun gotoActivatingPage(
        context: Context, type: Int, ssid: String?, password: String?, token: String?, a5: Any?, a6: Any?,
        gwId: String?, gatewayType: String?, a10: Any?, timeout: Long, a12: Any?, a13: Any?, a14: Any?, a15: Any?,
        a16: Any?, setupPayload: SetupPayload?, connectResult: ConnectResult?, activeDevId: String?,
        discoverMode: String?, a21: Any?, a22: Any?, a23: Any?, isShare: Boolean
    ) {
        // Null strings and a null setupPayload are still put under their keys as null values, so
        // the activating page finds the key present but empty rather than missing.
        val extras = Bundle().apply {
            putInt("activator_type", type)
            putString("ssid", ssid)
            putString("password", password)
            putString("token", token)
            putString("gateway_id", gwId)
            putString("gateway_type", gatewayType)
            putLong("timeout", timeout)
            putSerializable("matter_qrcode_bean", setupPayload)
            putString("active_dev_id", activeDevId)
            putString("discover_mode", discoverMode)
            putBoolean("is_share", isShare)
        }
        // The connection's IP and node id are added only when a ConnectResult was given, so both
        // keys are optional for the page; Bundle.getLong on the missing "connect_node_id" returns
        // 0.
        if (connectResult != null) {
            extras.putString("connect_ip", connectResult.ipAddress)
            extras.putLong("connect_node_id", connectResult.nodeId)
        }
        // Only the request is built here; Router2 does the routing.
        Router2.execute(Router2.request(context, ROUTE_ACTIVATING).withExtras(extras))
    }

    @JvmStatic
    fun gotoFailurePage(context: Context, type: Int, errorCode: String?, gwId: String?, devId: String?, isShare: Boolean) {
        // The error code, gateway id and device id may each be null and are stored as such.
        Router2.execute(Router2.request(context, ROUTE_FAILURE).withExtras(Bundle().apply {
            putInt("activator_type", type)
            putString("error_code", errorCode)
            putString("gateway_id", gwId)
            putString("dev_id", devId)
            putBoolean("is_share", isShare)
        }))
    }

    @JvmStatic
    fun gotoSuccessPage(context: Context, deviceBean: DeviceBean) {
        // Only the device id reaches the success page; nothing else from the DeviceBean is carried
        // in the extras.
        Router2.execute(Router2.request(context, ROUTE_SUCCESS).withExtras(Bundle().apply {
            putString("dev_id", deviceBean.devId)
        }))
    }
}

object ActivityUtils {
    /** Starts the page; isClose also closes the calling page. */
    @JvmStatic
    fun startActivity(activity: Activity?, intent: Intent, animType: Int, isClose: Boolean) {
        // Without an activity the page is started from the application context, which is not an
        // activity, so Android requires FLAG_ACTIVITY_NEW_TASK; isClose has nothing to close in
        // this case.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ServiceLocator.getAppContext().startActivity(intent)
            return
        }
        activity.startActivity(intent)
        // finish runs after startActivity, so the new page has already been asked for when the
        // calling page closes.
        if (isClose) {
            activity.finish()
        }
    }
}

object DrawableTintUtils {
    /**
     * mutate gives this drawable its own state before the tint, so drawables from the same
     * resource that share its constant state keep their colour; callers must use the returned
     * wrapped drawable, not the original.
     */
    @JvmStatic
    fun tint(drawable: Drawable, color: Int): Drawable =
        DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTint(it, color) }
}

/**
 * Asks for the fine location permission that a Wi-Fi scan needs. The result comes at once when it
 * is granted already, else once the user answers; a refusal also tells whether the page may ask again.
 */
object LocationPermissionHelper {
    @JvmStatic
    fun request(activity: ComponentActivity, tag: String, force: Boolean, onDenied: () -> Unit, onNeverAsk: () -> Unit,
                onResult: (Boolean) -> Unit) {
        // A permission already held ends the call at once: onResult(true) runs synchronously and
        // no launcher is registered.
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (granted) {
            onResult(true)
            return
        }
        // lateinit lets the callback reach its own launcher and unregister it after the one
        // answer; the tag makes the registry key distinct, e.g. tag "wifi" gives
        // "location_permission_wifi".
        lateinit var launcher: ActivityResultLauncher<String>
        val key = "location_permission_$tag"
        // Registering on activityResultRegistry without a LifecycleOwner may be done at any point
        // in the activity's life, but the registration stays until unregister is called, which
        // happens here only when an answer arrives.
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestPermission()) { ok ->
            launcher.unregister()
            if (!ok) {
                // After a refusal, a true rationale flag means the prompt can still be shown next
                // time (onDenied); false means the user chose not to be asked again (onNeverAsk).
                // onResult(false) follows in both cases, so a refusal gives the caller two
                // callbacks.
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) onDenied() else onNeverAsk()
            }
            onResult(ok)
        }
        launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}

/** The Wi-Fi input: pick one of the device's networks (or type one), with its password. */
object InputWifiLauncher {
    @JvmStatic
    fun start(context: Context, params: InputWifiParams, callback: InputWifiCallback) {
        val ssidInput = EditText(context).apply { hint = "SSID" }
        val passwordInput = EditText(context).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // The choices are the non-null SSIDs of matterWifiList with duplicates removed, first
        // occurrence kept: e.g. [A, null, B, A] gives [A, B].
        val names = params.matterWifiList.mapNotNull { it.ssid }.distinct()
        // The first name fills the SSID field unless the list is empty or the manual page was
        // asked for, in which case the user types it.
        if (names.isNotEmpty() && !params.openManualPage) {
            ssidInput.setText(names[0])
        }
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ssidInput)
            addView(passwordInput)
        }
        // OK reports both fields as typed, which may be empty strings; Cancel reports two nulls.
        val builder = AlertDialog.Builder(context)
            .setTitle("Wi-Fi")
            .setView(form)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                callback.onResult(ssidInput.text.toString(), passwordInput.text.toString(), WifiClickType.CONFIRM)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback.onResult(null, null, WifiClickType.CANCEL) }
        // Tapping a listed name confirms at once with that name and whatever is in the password
        // field at that moment, without the OK button.
        if (names.isNotEmpty() && !params.openManualPage) {
            builder.setItems(names.toTypedArray()) { _, which ->
                callback.onResult(names[which], passwordInput.text.toString(), WifiClickType.CONFIRM)
            }
        }
        // showSkip wins: with it set the neutral button is Skip even on the manual page; otherwise
        // "Not found" appears only when the manual page was not asked for, and with neither there
        // is no neutral button.
        if (params.showSkip) {
            builder.setNeutralButton("Skip") { _, _ -> callback.onResult(null, null, WifiClickType.SKIP) }
        } else if (!params.openManualPage) {
            builder.setNeutralButton("Not found") { _, _ -> callback.onResult(null, null, WifiClickType.NOT_FIND_WIFI) }
        }
        builder.show()
    }
}

/** The rows of permissions that pairing still needs; a tap asks for the row's permission. */
class PermissionListAdapter(private val context: Context) : RecyclerView.Adapter<PermissionListAdapter.Holder>() {
    /**
     * Replaced as a whole by setData; notifyDataSetChanged then rebinds every row, since no diff
     * is worked out.
     */
    private var items: List<ActivationItem> = emptyList()
    private var listener: OnPermissionItemClickListener? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setData(data: List<ActivationItem>) {
        items = data
        notifyDataSetChanged()
    }

    fun setOnPermissionItemClickListener(l: OnPermissionItemClickListener) {
        listener = l
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Padding values are raw pixels, not dp.
        setPadding(32, 24, 32, 24)
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.setText(item.title)
        // Only the start slot gets an icon; 0 in the other three slots means no drawable there.
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        holder.text.setOnClickListener {
            // Wi-Fi and Bluetooth rows have their own callbacks; any other id, THREAD (100)
            // included, asks for location. With no listener set a tap does nothing.
            when (item.id) {
                ModuleStateUtil.WIFI -> listener?.onClickWifiPermissionRequest()
                ModuleStateUtil.BLE -> listener?.onClickBluetoothPermissionRequest()
                else -> listener?.onClickLocationPermissionRequest()
            }
        }
    }
}

/** The tips of a page, one text each (links stay clickable). */
class TipListAdapter : RecyclerView.Adapter<TipListAdapter.Holder>() {
    private var items: List<CharSequence> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setData(data: List<CharSequence>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // LinkMovementMethod makes clickable spans in a tip respond to taps; plain strings just
        // show as text.
        movementMethod = LinkMovementMethod.getInstance()
        setPadding(32, 16, 32, 16)
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The CharSequence is set as given, so its spans, links included, are kept.
        holder.text.text = items[position]
    }
}
