/*
 * Guides a Matter device into pairing: it reads the launch or Google Home share parameters into
 * MatterGuideViewModel, shows a searching animation, and turns view model events into screens.
 * Permission state flows from PermissionStateMonitor into a permission list, Wi-Fi scan results
 * into the Wi-Fi input page or a not-found page, and discovery, error and commissioning events
 * into the activating, failure or success pages. All steps share state through the view model
 * fields (ssid, password, qrcodeBean, gateway, share flag). onCreate must fill that state before
 * the observers and the IntentSender launcher are registered.
 */
package com.calverex.smart.activator.matter.ui.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieDrawable
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.matter.ui.R
import com.calverex.smart.activator.matter.ui.adapter.OnPermissionItemClickListener
import com.calverex.smart.activator.ui.kit.widgets.DialogBleTip
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.theme.ThingTheme
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivatorConfig
import unnamed.ActivatorNavigator
import unnamed.ActivatorType
import unnamed.ActivityMatterDeviceGuideBinding
import unnamed.ActivityUtils
import unnamed.AppLogger
import unnamed.BaseActivity
import unnamed.DrawableTintUtils
import unnamed.FeatureSwitch
import unnamed.GuidePageHelper
import unnamed.InputWifiLauncher
import unnamed.LifecycleScopes
import unnamed.LocationPermissionHelper
import unnamed.MatterGuideViewModel
import unnamed.MatterShareCache
import unnamed.ActivationItem
import unnamed.PermissionListAdapter
import unnamed.PermissionStateMonitor
import unnamed.ServiceLocator
import unnamed.StatusBarCompat
import unnamed.StatusBarUtils
import unnamed.StepLog
import unnamed.TipListAdapter
import unnamed.WifiClickType
import unnamed.getPrimaryColor
import unnamed.isPrimaryColorDark

class MatterDeviceGuideActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so it is created lazily on first access and
     * outlives configuration changes; every flow in this page reads and writes its fields.
     */
    private val viewModel: MatterGuideViewModel by viewModels()
    private lateinit var binding: ActivityMatterDeviceGuideBinding
    private var dialog: Dialog? = null
    /**
     * Registered in observeViewModel during onCreate, before the activity starts, and unregistered
     * in onDestroy.
     */
    private lateinit var commissionDeviceLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Used as the log tag, the tag for the location permission request and the page name.
     */
    private val logTag: String = "MatterDeviceGuideActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMatterDeviceGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //谷歌home分享的入口注册
        if (!handleGoogleShare(intent)) {
            initData()
        }
        if (isFinishing) {
            return
        }

        // Parameters are loaded first so the UI setup and observers below see a populated view
        // model.
        GuidePageHelper.prepare()
        setupLottie()
        registerGateway()

        binding.backButton.setOnClickListener {
            // finishActivity also unregisters the view model from PermissionStateMonitor, pairing
            // with the register call in registerGateway.
            finishActivity()
            viewModel.stopAllAction()
        }

        observeViewModel()
        // The page searches for the device of its payload as soon as it opens.
        viewModel.connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::commissionDeviceLauncher.isInitialized) {
            commissionDeviceLauncher.unregister()
        }
    }

    /**
     * A share intent arriving while this page is open refills the view model; a non-share intent
     * only clears MatterShareCache and keeps the current state.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleGoogleShare(intent)
    }

    /**
     * Google Home 分享进入配网的处理，返回是否为分享入口。
     */
    private fun handleGoogleShare(intent: Intent?): Boolean {
        // Only the Google Home commission action counts as a share; a null intent or any other
        // action clears the cached share data and returns false.
        if (intent == null || intent.action != "com.google.android.gms.home.matter.ACTION_COMMISSION_DEVICE") {
            AppLogger.error( " --- intent is not google share,current action  = ${intent?.action}", logTag)
            //通过 MatterShareCache 管理进入配网的参数。
            MatterShareCache.clear()
            return false
        }
        val deviceName = intent.getStringExtra("com.google.android.gms.home.matter.EXTRA_DEVICE_NAME")
        AppLogger.info( "google home share deviceName = $deviceName",logTag)
        val setUpCode = intent.getStringExtra("com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE")
        // An empty or missing manual pairing code saves nothing, so the reads below only see what
        // the cache already holds.
        if(!TextUtils.isEmpty(setUpCode)){
            val setupPayload = ThingActivatorCoreKit.getMatterOperateManager().parseSetupCode(setUpCode!!)
            AppLogger.info( "google home share setUpCode = $setupPayload",logTag)
            //保存setup之后进入到配网页面
            MatterShareCache.save(deviceName, setupPayload)
        }else{
            AppLogger.error("com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE is null!!!!",logTag)
        }

        //如果没有登录的情况，去登录
        val userComp = PluginManager.service(IThingUserPlugin::class.java)
        // A missing user plugin skips the login check, and the page goes on as logged in.
        if(userComp!=null && !userComp.getUserInstance().isLogin)
        {
            AppLogger.info("is logout",logTag)
            val service = ServiceLocator.findService(AbsLoginEventService::class.java.name)
            (service as AbsLoginEventService?)?.goLogin(this,false)
            finish()
        }

        //设置设备名称
        viewModel.setDeviceName(MatterShareCache.getDeviceName())
        //获取qrcodebean
        viewModel.setSetupPayload(MatterShareCache.getSetupPayload())
        viewModel.setShareSupported(true)

        //reset
        MatterShareCache.clear()

        return true
    }

    private fun initData() {
        // The keys read here match the ones written by Launcher.start; isFromQrCode defaults to
        // true when the extra is absent.
        // The scan result route hands the payload and source under its own keys.
        viewModel.setSetupPayload((intent.getSerializableExtra("matter_qrcode_bean") ?: intent.getSerializableExtra("scan_matter_result")) as SetupPayload?)
        viewModel.sourceFrom = intent.getStringExtra("source_from") ?: intent.getStringExtra("source")
        viewModel.setDeviceName(intent.getStringExtra("device_name"))
        viewModel.isFromQrCode = intent.getBooleanExtra("isFromQrCode", true)
        val gatewayId = intent.getStringExtra("gateway_id")
        // With no gateway id the page pairs without a gateway and leaves the gateway fields unset.
        if (!TextUtils.isEmpty(gatewayId)) {
            if (!viewModel.isLocalOnlineMatterGateway(gatewayId)) {
                AppLogger.warn("step ---- isLocalOnlineMatterGateway = false")
                // The return leaves gwId and gatewayId unset once the gateway is rejected.
                viewModel.reportError("notLocalOnlineGateway")
                return
            }
            AppLogger.warn("step ---- isLocalOnlineMatterGateway = true")
            // If no QR payload was passed, only the view model's gatewayId receives the id.
            viewModel.getSetupPayload()?.gwId = gatewayId
            viewModel.setGatewayId(gatewayId)
        }
    }

    override fun finishActivity() {
        super.finishActivity()
        PermissionStateMonitor.unregister(viewModel)
    }

    override fun initSystemBarColor() {
        // The final flag is true only for a light primary color, so status bar content is drawn
        // dark on light themes.
        StatusBarCompat.setStatusBar(
            this, getPrimaryColor(),
            true, !isPrimaryColorDark()
        )
        StatusBarUtils.setNavigationColor(this, getPrimaryColor())
        ViewCompat.requestApplyInsets(binding.root)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.stopAllAction()
    }

    /* ------------------------------ 生命周期 ------------------------------ */

    private val resumeGuard = AtomicBoolean()

    override fun onResume() {
        super.onResume()
        // Permissions are re-read on every resume while the guard is unset, including after
        // returning from the Wi-Fi settings screen opened from the permission list.
        if (!resumeGuard.get()) {
            viewModel.initPermissions(this)
        }
    }

    /* ------------------------------ UI 初始化 ------------------------------ */

    private fun setupLottie() {
        // The feature switch decides, with the matter_certified boolean resource as its default
        // value; the result picks which Lottie asset loops below.
        val isMatterCertified = FeatureSwitch.isEnabled(
            "matter_certified",
            ThingSdk.getApplication().resources.getBoolean(R.bool.matter_certified)
        )
        AppLogger.verbose( "isMatterCertified = $isMatterCertified")
        binding.lottieView.setAnimation(
            if (isMatterCertified) "matter_lottie.json" else "activator_search_lottie.json"
        )
        binding.lottieView.repeatCount = LottieDrawable.INFINITE
        binding.lottieView.playAnimation()
    }

    /* ------------------------------ ViewModel 观察 ------------------------------ */

    private fun observeViewModel() {
        // 结果类型
        viewModel.getDiscoverTypeLive().observe(this) { type ->
            this@MatterDeviceGuideActivity.goNext(type)
        }

        viewModel.getNeedGatewayLive().observe(this) {
            viewModel.showGatewayList(this)
        }

        // Wi-Fi 列表
        viewModel.getWifiListLive().observe(this) { pair ->
            if (!pair.second.isNullOrEmpty() || !viewModel.isMatterEnabled()) {
                showWifiInput(pair)
            } else {
                showWifiNotFound()
            }
        }

        // 找到设备
        viewModel.getFoundLive().observe(this) {
            binding.titleText.text = getString(R.string.f_device_found_add_now)
        }

        // 错误事件
        LifecycleScopes.of(this@MatterDeviceGuideActivity).launchWhenStarted {
            // Collection runs only while the activity is at least started; each error code opens
            // the failure page.
            viewModel.getErrorEventsFlow().collect { errorCode ->
                finishWithError(errorCode)
            }
        }

        // 注册 IntentSender Launcher
        commissionDeviceLauncher = registerForActivityResult(
            StartIntentSenderForResult()
        ) {
            AppLogger.verbose( "registerForActivityResult --- it = $it")
            // The view model's callback hears the result before navigation, with success meaning
            // RESULT_OK.
            viewModel.getIntentCallback()?.onResult(it.resultCode == Activity.RESULT_OK, it.data)

            // Success also needs a device bean; RESULT_OK with no bean is handled like a cancel
            // and closes the page.
            if (it.resultCode == Activity.RESULT_OK && viewModel.getDeviceBean() != null) {
                ActivatorNavigator.gotoSuccessPage(this, viewModel.getDeviceBean()!!)
            } else {
                finishActivity()
                viewModel.stopAllAction()
            }
        }
        // 监听 Intent 请求
        viewModel.intentRequestData.observe(this) { intentRequest ->
            AppLogger.info( logTag,"commissionDeviceLauncher launch: ")
            // 启动 IntentSender 请求
            commissionDeviceLauncher.launch(intentRequest)
        }
    }

    /* ------------------------------ 网关/流程 ------------------------------ */

    private fun registerGateway() {
        // Monitoring starts with the location requirement for the Matter type, the same check that
        // requestLocationPermission applies.
        PermissionStateMonitor.init(this, ActivatorConfig.needLocationPermission(ActivatorType.MATTER.type))
        PermissionStateMonitor.register(viewModel)
        LifecycleScopes.of(this).launchWhenStarted {
            // Each emitted list rebuilds the permission list and replaces the title.
            viewModel.getDeviceStatesFlow().collect { permissions ->
                showPermissionList(permissions)
            }
        }
    }

    private fun goNext(type: String) {
        AppLogger.verbose( "goNext --- type = $type")
        // The arguments are positional; the nulls fill slots this flow leaves empty, and the Wi-Fi
        // credentials, gateway, QR payload, connect result, device id, discover mode and share
        // flag come from the view model.
        ActivatorNavigator.gotoActivatingPage(
            this,
            ActivatorType.MATTER.type,
            viewModel.ssid,
            viewModel.password,
            viewModel.getToken(),
            null,
            null,
            viewModel.getSelectedGateway(),
            viewModel.gatewayType,
            null,
            180L,
            null,
            null,
            null,
            null,
            null,
            viewModel.getSetupPayload(),
            viewModel.getConnectResult(),
            viewModel.getActiveDevId(),
            viewModel.getDiscoverMode(),
            null,
            null,
            null,
            viewModel.isShareSupported()
        )
        finishActivity()
    }
    private fun finishWithError(msg: String) {
        // The gateway, device id and share flag go with the error code to the failure page.
        ActivatorNavigator.gotoFailurePage(this, ActivatorType.MATTER.type, msg, viewModel.getSelectedGateway(), viewModel.getActiveDevId(), viewModel.isShareSupported())

        finishActivity()
    }
    /* ------------------------------ 权限UI ------------------------------ */

    private fun showPermissionList(permissions: List<ActivationItem>) {
        binding.titleText.text = getString(R.string.f_activator_permissions_request_title)
        binding.recyclerView.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        // A new adapter is built on every emission, so the list always shows the latest permission
        // states.
        val adapter = PermissionListAdapter(this)
        adapter.setData(permissions)
        binding.recyclerView.adapter = adapter

        adapter.setOnPermissionItemClickListener(object : OnPermissionItemClickListener {
            override fun onClickWifiPermissionRequest() {
                AppLogger.debug("onClickWifiPermissionRequest --- ")
                // Wi-Fi opens the system Wi-Fi settings screen, and onResume then re-reads the
                // permissions once the user returns.
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                this@MatterDeviceGuideActivity.startActivity(intent)
            }

            override fun onClickBluetoothPermissionRequest() {
                AppLogger.debug("onClickBluetoothPermissionRequest --- ")
                // 弹出提示去开启蓝牙
                val d = DialogBleTip(this@MatterDeviceGuideActivity)
                // The button only closes the dialog; turning Bluetooth on is left to the user.
                d.setBleBtnListener {
                    d.dismiss()
                }
                d.show()
                // The Bluetooth state is refreshed after show(), once the dialog is on screen.
                d.updateBleState()
            }

            override fun onClickLocationPermissionRequest() {
                requestLocationPermission()
            }
        })
    }

    private fun requestLocationPermission() {
        // When Matter needs no location permission, a tap does nothing.
        if (!ActivatorConfig.needLocationPermission(ActivatorType.MATTER.type)) {
            return
        }
        // Any dialog still showing is closed so it does not stay above the permission prompt.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        // The two empty lambdas ignore those outcomes; only the final result is logged.
        LocationPermissionHelper.request(this, logTag, false, {}, {}) { hasHit ->
            AppLogger.info("hasHit $hasHit ,", "locationTest ---")
        }
    }

    /* ------------------------------ Wi-Fi 界面 ------------------------------ */

    private fun hiddenWifiTip(): SpannableString {
        val help = getString(R.string.hidden_wifi_ssid_tip)
        val tip = help + " " + getString(R.string.f_activator_hidden_ssid_tip_action)
        val start = help.length
        // The span starts at help.length, on the space before the action text, and ends before the
        // trailing space. For example, help "Help" and action "Go" give "Help Go " of length 8 and
        // a span from 4 to 7, which covers " Go".
        val ss = SpannableString(tip.trim() + " ")
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the manual Wi-Fi page directly, for a hidden network that never appears in
                // a scan.
                InputWifiLauncher.start(
                    this@MatterDeviceGuideActivity,
                    InputWifiParams().apply {
                        openManualPage = true
                        matter = true
                    },
                    object : InputWifiCallback {
                        override fun onResult(ssid: String?, password: String?, clickType: WifiClickType) {
                            // A cancel leaves the view model untouched and the page stays on the
                            // not-found tips.
                            if (clickType == WifiClickType.CANCEL) {
                                return
                            }
                            viewModel.ssid = ssid
                            viewModel.password = password
                            // The Wi-Fi input is marked done before commissioning starts, the same
                            // order as in showWifiInput.
                            viewModel.setWifiShow(true)
                            viewModel.discoverLogic()
                        }
                    }
                )
            }

            // The link is tinted with the theme color and has no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ThingTheme.M4
                ds.isUnderlineText = false
            }
        }, start, ss.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return ss
    }

    private fun showWifiInput(result: Pair<Boolean, List<WiFiScanResult>?>) {
        val isWifiRequired = result.first
        val wifiList = result.second
        InputWifiLauncher.start(this, InputWifiParams().apply {
            // Skip is offered only when Wi-Fi is not required.
            showSkip = !isWifiRequired
            matter = true
            matterWifiList = wifiList ?: emptyList()
            connectResult = viewModel.getConnectResult()
        }, object : InputWifiCallback {
            override fun onResult(ssid: String?, password: String?, clickType: WifiClickType) {
                // 不输出密码
                StepLog.log("wifiInfo ---- $ssid,***,$clickType")
                // The credentials are stored before branching, so even a cancel or not-found
                // result overwrites the previous ssid and password.
                viewModel.ssid = ssid
                viewModel.password = password
                // A cancel with no ssid ends the flow. A cancel that still returns an ssid falls
                // through to the last branch and commissions.
                if (clickType == WifiClickType.CANCEL && TextUtils.isEmpty(viewModel.ssid)) {
                    viewModel.stopAllAction()
                    finishActivity()
                } else if (clickType == WifiClickType.NOT_FIND_WIFI) {
                    // When Wi-Fi is required, the user gets the not-found tips with the
                    // hidden-network link instead of leaving.
                    if (isWifiRequired) {
                        showWifiNotFound()
                    } else {
                        viewModel.stopAllAction()
                        finishActivity()
                    }
                } else {
                    viewModel.setWifiShow(true)
                    viewModel.discoverLogic()
                }
            }
        })
    }

    private fun showTips(title: String, contentList: List<CharSequence>?) {
        binding.titleText.text = title
        // An empty or null list hides the list with INVISIBLE, which keeps its space in the
        // layout, while the title still updates.
        if (!contentList.isNullOrEmpty()) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val adapter = TipListAdapter()
            adapter.setData(contentList)
            binding.recyclerView.adapter = adapter
            return
        }
        binding.recyclerView.visibility = View.INVISIBLE
    }

    private fun showWifiNotFound() {
        binding.failureView.visibility = View.VISIBLE
        val drawable = ContextCompat.getDrawable(this, R.drawable.activator_matter_search_failure)!!
        binding.failureView.background = DrawableTintUtils.tint(drawable, ThingTheme.B3().n6)
        // The searching animation is stopped and removed so the failure image takes its place.
        binding.lottieView.clearAnimation()
        binding.lottieView.visibility = View.GONE
        binding.hintView.visibility = View.INVISIBLE
        val title = getString(R.string.matter_device_wifi_not_support)
        val checkRouterTip = getString(R.string.please_check_nearby_router)
        val solutionTip = getString(R.string.no_wifi_solution_tip_3)
        // The third tip is the clickable span from hiddenWifiTip, so the user can enter a hidden
        // network from here.
        showTips(title, mutableListOf<CharSequence>(checkRouterTip, solutionTip, hiddenWifiTip()))
    }

    override fun getPageName(): String {
        return logTag
    }

    /**
     * The extras written here are the ones initData reads back.
     */
    companion object Launcher {
        /**
         * @param gwId Optional. It means launch with gateway.
         */
        @JvmStatic
        fun start(
            activity: Context, qrcodeBean: SetupPayload?, gwId: String?, deviceName: String?, openSourceFrom: String?,isFromQrCode: Boolean,isClose:Boolean
        ) {
            Intent(
                activity,
                MatterDeviceGuideActivity::class.java
            ).apply {
                putExtra("matter_qrcode_bean", qrcodeBean)
                putExtra("gateway_id", gwId)
                putExtra("device_name", deviceName)
                putExtra("source_from", openSourceFrom)
                putExtra("isFromQrCode",isFromQrCode)
                // The context is passed only when it is an Activity, otherwise null; isClose goes
                // through to ActivityUtils unchanged.
                ActivityUtils.startActivity(activity as? Activity, this,0,isClose)
            }
        }
    }

}
