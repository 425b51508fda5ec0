/*
 * The search result screen of device pairing: it lists the devices its caller found (the
 * "scan_device_list" extra) and those its own scan, run as it opens, finds, lets the user add one
 * (its action) or all, asks for the home Wi-Fi when a device needs it, and shows each row's
 * progress (waiting, adding, added, failed with its error) as the activation presenter moves it (a
 * row that is still processing when its time limit is up is handed to the presenter's timeout). It
 * creates the activator model and the presenter; the pairing token comes in the "token" extra and
 * a gateway id (for sub-devices) in "gatewayId". Back asks before leaving while devices are being
 * added; Done puts the added devices into their rooms and hands them on. An added row offers Edit
 * (name and room; a sub-device added under the gateway starts in the gateway's room); tapping a
 * failed row's error explains it.
 */
package com.calverex.smart.activator.search.result.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import unnamed.ActiveDevicePresenter
import unnamed.ActiveMode
import unnamed.ActivatorModel
import unnamed.DeviceConverter
import unnamed.DeviceState
import unnamed.DeviceStateItemBinding
import unnamed.ScanBuilder
import unnamed.WifiInputAction

/**
 * Keeps one list of rows, which the adapter draws and the presenter reads and changes through the
 * ISearchDeviceListView calls. The show methods stamp a state and the activing flag on each row
 * they get, add any row not yet listed, and redraw the whole list. Devices reported by the model's
 * observer join the same list, deduplicated by uniqueId. The model must exist and carry the token
 * before the presenter is built from it and before the scan starts. Timeouts run on a main-thread
 * handler, and the Wi-Fi fields are filled only by the input dialog and read back by the
 * presenter.
 */
class SearchDeviceListActivity : AppCompatActivity(), ISearchDeviceListView {
    /**
     * The single source for the adapter and for the three get*List views. Rows are added here and
     * never removed, so a row keeps its place for the life of the screen.
     */
    private val rows = mutableListOf<ThingDisplayActiveBean>()
    /**
     * Posts the per-row activation timeouts on the main thread, where the rows and the adapter are
     * touched; onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var model: ActivatorModel
    lateinit var presenter: ActiveDevicePresenter
        private set
    private lateinit var adapter: RowAdapter
    /**
     * Set only by the Wi-Fi dialog's confirm button. They may be empty strings, since the fields
     * are read as typed.
     */
    private var ssid: String? = null
    private var password: String? = null
    /**
     * Becomes true when the user picks Skip and is never set back to false, so isWifiSkipped stays
     * true for the rest of the screen's life.
     */
    private var skipped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activator_search_device_list)
        // The model is scoped to this activity through ViewModelProvider, and its token is set
        // before the presenter receives the model.
        model = ViewModelProvider(this)[ActivatorModel::class.java]
        model.token = intent.getStringExtra("token")
        presenter = ActiveDevicePresenter(this, model, this, intent.getStringExtra("gatewayId"))
        presenter.setupObservers()
        adapter = RowAdapter()
        // Inside apply, the name adapter means the RecyclerView's own property, so the activity's
        // field has to be qualified with this@.
        requireViewById<RecyclerView>(R.id.activator_search_list).apply {
            layoutManager = LinearLayoutManager(this@SearchDeviceListActivity)
            adapter = this@SearchDeviceListActivity.adapter
        }
        requireViewById<View>(R.id.activator_search_add_all).setOnClickListener { presenter.startAllDevices() }
        requireViewById<View>(R.id.activator_search_done).setOnClickListener { presenter.exitActivate() }
        // Each emission may repeat devices already listed. Only records whose uniqueId has no row
        // yet become new rows; existing rows keep their state. For example, if the model reports
        // [A, B] and then [A, B, C], only C is added.
        model.foundDevices().observe(this) { found ->
            found.filter { scan -> rows.none { it.uniqueId == scan.uniqueId } }
                // a found device that the home already holds is active already: Done purges its token
                // and resets it unless it is added again
                .forEach { rows.add(ThingDisplayActiveBean(it).apply { isAlreadyActiveSuccess = DeviceConverter.toDeviceBean(it) != null }) }
            adapter.notifyDataSetChanged()
        }
        (intent.getSerializableExtra("scan_device_list") as? List<*>)?.filterIsInstance<ThingActivatorScanDeviceBean>()?.forEach(model::onDeviceFound)
        // the screen scans for devices as it opens
        model.startScan(ScanBuilder().setApplication(application).apply { model.token?.let { setToken(it) } })
        // The callback is created enabled and nothing here disables it, so back never closes the
        // screen by itself; what happens is left to presenter.resetActivation.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.resetActivation()
            }
        })
    }

    override fun onDestroy() {
        // Pending timeout callbacks are dropped first, so itemTimeOut cannot reach the presenter
        // after it is released.
        handler.removeCallbacksAndMessages(null)
        presenter.release()
        super.onDestroy()
    }

    /**
     * Activation is judged by isActiveSuccess, which means a non-empty successDevId, not by
     * deviceState. Each call returns a new list, so changes to rows do not affect a list the
     * presenter already holds.
     */
    override fun getNotActivatedList(): List<ThingDisplayActiveBean> = rows.filter { !it.isActiveSuccess }

    override fun getAllList(): List<ThingDisplayActiveBean> = rows.toList()

    override fun getActivatedList(): List<ThingDisplayActiveBean> = rows.filter { it.isActiveSuccess }

    override fun isWifiSkipped(): Boolean = skipped

    override fun getWifiSsid(): String? = ssid

    override fun getWifiPassword(): String? = password

    override fun getToken(): String? = model.token

    override fun getCurrentActiveMode(): ActiveMode? = model.currentBlueActiveMode

    override fun showProcessing(list: List<ThingDisplayActiveBean>) = show(list, DeviceState.DEVICE_PROCESSING_STATE)

    override fun showAddable(list: List<ThingDisplayActiveBean>) = show(list, DeviceState.DEVICE_ADD_STATE)

    /**
     * All rows take the first row's timeOut, which defaults to 120 s. An empty list gives 0:
     * nothing is timed out, but show still makes the progress visible.
     */
    override fun showActivating(list: List<ThingDisplayActiveBean>) = showActivatingWithTimeout(list, list.firstOrNull()?.timeOut ?: 0)

    /** Rows still processing when the time is up are handed to the presenter's timeout. */
    override fun showActivatingWithTimeout(list: List<ThingDisplayActiveBean>, timeoutSeconds: Int) {
        // Writing the limit back to each row means a later showActivating reuses it. For example,
        // 30 s gives a delay of 30,000 ms.
        list.forEach { it.timeOut = timeoutSeconds }
        show(list, DeviceState.DEVICE_PROCESSING_STATE, activing = true)
        handler.postDelayed({
            // The state is checked when the timer fires, so rows that reached success or failure
            // meanwhile are skipped. The check looks at deviceState alone, so a row that is
            // processing but not activing at that moment is timed out too.
            list.filter { it.deviceState == DeviceState.DEVICE_PROCESSING_STATE }.forEach { presenter.itemTimeOut(it) }
        }, timeoutSeconds * 1000L)
    }

    /**
     * Looks the same as activating, but no timeout is started for these rows.
     */
    override fun showReadingWifiInfo(list: List<ThingDisplayActiveBean>) = show(list, DeviceState.DEVICE_PROCESSING_STATE, activing = true)

    override fun showFailed(list: List<ThingDisplayActiveBean>) = show(list, DeviceState.DEVICE_FAIL_STATE)

    override fun showFailedWithRetry(list: List<ThingDisplayActiveBean>) {
        // The flag is set before show, so the row already carries it when the list is redrawn.
        list.forEach { it.isRetryState = true }
        show(list, DeviceState.DEVICE_FAIL_STATE)
    }

    /**
     * Membership is checked with contains. ThingDisplayActiveBean does not override equals, so
     * this is an identity check: a new bean for an already listed device adds a second row.
     */
    override fun refreshItem(bean: ThingDisplayActiveBean) {
        if (!rows.contains(bean)) rows.add(bean)
        // Only a successful row has its state changed here. For any other row this method just
        // adds it if new and redraws the list.
        if (bean.isActiveSuccess) {
            // A sub-device added under the gateway starts in the gateway's room.
            bean.successDevId?.let { presenter.cacheSubRelation(it) }
            bean.deviceState = DeviceState.DEVICE_SUCCESS_STATE
            bean.setActiving(false)
        }
        adapter.notifyDataSetChanged()
    }

    override fun hideProgress() {
        requireViewById<View>(R.id.activator_search_progress).visibility = View.GONE
    }

    override fun showDoneButton(finished: Boolean) {
        requireViewById<View>(R.id.activator_search_done).visibility = if (finished) View.VISIBLE else View.GONE
    }

    override fun showWifiInput(isPnp: Boolean, is5G: Boolean) {
        val form = layoutInflater.inflate(R.layout.activator_wifi_input, null)
        // A dialog has one neutral button, so the Skip button set below for plug-and-play devices
        // takes the place of "not found".
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.activator_wifi_title)
            .setView(form)
            .setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { _, _ ->
                ssid = form.requireViewById<EditText>(R.id.activator_wifi_ssid).text.toString()
                password = form.requireViewById<EditText>(R.id.activator_wifi_password).text.toString()
                // The typed values are passed on as they are, empty or not.
                presenter.restartActiveNeedWifiDevice(ssid, password)
            })
            .setNeutralButton(R.string.activator_wifi_not_found, DialogInterface.OnClickListener { _, _ ->
                presenter.restartActiveAfterChooseWifi(WifiInputAction.NOT_FIND_WIFI, null, null)
            })
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ ->
                presenter.restartActiveAfterChooseWifi(WifiInputAction.CANCEL, null, null)
            })
        if (isPnp) {
            builder.setNeutralButton(R.string.activator_wifi_skip, DialogInterface.OnClickListener { _, _ ->
                skipped = true
                presenter.restartActiveAfterChooseWifi(WifiInputAction.SKIP, null, null)
            })
        }
        builder.show()
        // The progress indicator is shown while the dialog is open. Only hideProgress hides it.
        requireViewById<View>(R.id.activator_search_progress).visibility = View.VISIBLE
    }

    /**
     * The positive button means cable (true) and the negative button means Wi-Fi (false).
     * Dismissing the dialog with back or a tap outside calls resetBlueWiredDeviceStatus instead.
     */
    override fun showActiveModeChooser() {
        AlertDialog.Builder(this)
            .setTitle(R.string.activator_wired_title)
            .setPositiveButton(R.string.activator_wired_cable, DialogInterface.OnClickListener { _, _ ->
                presenter.restartActiveBleWiredDevice(true)
            })
            .setNegativeButton(R.string.activator_wired_wifi, DialogInterface.OnClickListener { _, _ ->
                presenter.restartActiveBleWiredDevice(false)
            })
            .setOnCancelListener { presenter.resetBlueWiredDeviceStatus() }
            .show()
    }

    /**
     * Every given row gets this state, and its activing flag is set to the value passed, false by
     * default. So a row moved back to waiting or found stops counting as activating.
     */
    private fun show(list: List<ThingDisplayActiveBean>, state: DeviceState, activing: Boolean = false) {
        list.forEach {
            it.deviceState = state
            it.setActiving(activing)
            if (!rows.contains(it)) rows.add(it)
        }
        // Only processing turns the progress indicator on. No state passed here hides it.
        if (state == DeviceState.DEVICE_PROCESSING_STATE) {
            requireViewById<View>(R.id.activator_search_progress).visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    private inner class RowAdapter : RecyclerView.Adapter<RowAdapter.Row>() {
        inner class Row(val binding: DeviceStateItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(DeviceStateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: Row, position: Int) {
            val bean = rows[position]
            with(holder.binding) {
                titleText.text = bean.deviceName
                // An error message takes priority over the room name; with neither, the subtitle
                // is blank.
                subtitleText.text = bean.errorMsg ?: bean.deviceRoomName ?: ""
                statusText.setText(
                    when (bean.deviceState) {
                        DeviceState.DEVICE_ADD_STATE -> R.string.activator_state_found
                        DeviceState.DEVICE_PROCESSING_STATE ->
                            if (bean.isActiving) R.string.activator_state_activating else R.string.activator_state_waiting
                        DeviceState.DEVICE_SUCCESS_STATE -> R.string.activator_state_done
                        DeviceState.DEVICE_FAIL_STATE -> R.string.activator_state_failed
                    }
                )
                // A row that is waiting (processing but not activing) shows no action, so it
                // cannot be started twice or cancelled before its turn.
                actionText.visibility = if (bean.isAddible || bean.isFailure || bean.isActiving || bean.isActiveSuccess) View.VISIBLE else View.GONE
                // The checks run in order: activing, then success, then failure, then add. So a
                // row that has a successDevId while still activing shows Cancel.
                actionText.setText(
                    if (bean.isActiving) R.string.cancel else if (bean.isActiveSuccess) R.string.activator_edit
                    else if (bean.isFailure) R.string.activator_retry else R.string.activator_add
                )
                // The error can only be explained for failed rows; a tap on any other row's
                // subtitle does nothing.
                subtitleText.setOnClickListener { if (bean.isFailure) presenter.showErrorDialog(bean) }
                actionText.setOnClickListener {
                    if (bean.isActiving) return@setOnClickListener presenter.cancelActiveDevice(bean)
                    if (bean.isActiveSuccess) return@setOnClickListener presenter.showDeviceEditDialog(bean)
                    // A failed row is first put back to found and then started like a new add.
                    // That is how Retry reuses the normal start path.
                    if (bean.isFailure) showAddable(listOf(bean))
                    presenter.startActiveDevice(bean)
                }
            }
        }
    }
}
