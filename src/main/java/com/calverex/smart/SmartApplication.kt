/*
 * The app's Application: hands itself to the start code, sets the context holders that the code
 * reads, registers the tree's services and routers, and runs the start pipelines.
 */
package com.calverex.smart

import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.service.HomeAdvCardService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.wholehouse.WholeHouseService
import com.calverex.smart.family.api.AbsFamilyRoomChooseService
import com.calverex.smart.family.FamilyRoomChooseService
import com.calverex.smart.homepage.repo.HomeRepoService
import com.calverex.smart.light.scene.plug.api.AbsLightScenePlugService
import com.calverex.smart.scene.construct.aircaft.PlugEditScenePedestalServiceImpl
import com.calverex.smart.homepage.repo.api.AbsHomeRepoService
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.net.ConnectivityManager
import android.net.Network
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.base.event.ThingEventBus
import android.app.Application
import com.calverex.sdk.ble.core.analysis.BleScanHealthMonitor
import com.calverex.sdk.blelib.search.le.BluetoothLESearcher
import com.calverex.sdk.blescan.reliability.BluetoothLESearcherDriver
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.manager.ThingNetworkMonitor
import com.calverex.sdk.blelib.search.reliability.ScanAppStateTracker
import com.calverex.sdk.security.stat.KeyStoreEventReporter
import com.calverex.smart.android.common.utils.AppForegroundProcessIpc
import com.calverex.smart.android.common.utils.AppForegroundProcessReceiver
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.camera.panelimpl.panel.CameraPanelService
import com.calverex.smart.camera.whitepanel.WhitePanelApp
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService
import com.calverex.smart.panelcaller.PanelCallerService
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.auto.page.track.AutoPageTrackServiceImpl
import com.calverex.smart.auto.page.track.AutoPageTrackerPipeLine
import com.calverex.smart.auto.page.track.api.AutoPageTrackService
import com.calverex.smart.device.list.api.ContextChain
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.DeviceDataService
import com.calverex.smart.device.list.data.DeviceListService
import com.calverex.smart.device_detail.PluginInfraredSubDevDisplayServiceImp
import com.calverex.smart.homepage.HomeCommonLogicService
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.interior.log.IThingLogPlugin
import com.calverex.smart.interior.log.ThingLogPlugin
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService
import com.calverex.smart.ipc.panel.standin.CameraEventReportStandIn
import com.calverex.smart.earphone.enhance.common.EarphoneEventImpl
import com.calverex.smart.earphone.enhance.common.WearCommonServiceImpl
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.common.api.AbsWearCommonService
import com.calverex.smart.messagepush.MessagePushStartPipeLine
import com.calverex.smart.messagepush.api.StockService
import com.calverex.smart.messagepush.stock.StockServiceImpl
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService
import unnamed.ActivityLifecycleAdapter
import unnamed.AppEventRouter
import unnamed.AppStarter
import unnamed.Bootstrap
import unnamed.MiniAppConfig
import unnamed.SdkBootstrap
import unnamed.ServiceLocator
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.family.FamilyServiceImpl
import com.calverex.smart.commonbiz.DeviceServiceImpl
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.ThingDevicePluginStandIn
import com.calverex.smart.interior.api.IThingHardwarePlugin
import com.calverex.smart.interior.api.ThingHardwarePluginStandIn
import unnamed.StartConfig
import com.calverex.smart.android.user.api.BaseUserStandIn
import com.calverex.smart.android.user.api.IBaseUser

/**
 * Besides onCreate's start order, it gives WorkManager its configuration, so WorkManager is set up
 * on first use and not by its default initializer.
 */
class SmartApplication : Application(), androidx.work.Configuration.Provider {
    /** WorkManager starts on its first use with this configuration (the screen camera call's worker). */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration = androidx.work.Configuration.Builder().build()


    /**
     * TRACK_ID is passed in the StartConfig at the start of onCreate.
     */
    companion object {
        /** The id that the start sends to analytics. */
        const val TRACK_ID = "app_start"
    }

    override fun onCreate() {
        super.onCreate()
        // ServiceLocator must exist before registerServices registers into it and before the
        // family service is looked up below.
        ServiceLocator.init(this)
        AppStarter.getInstance().init(this, StartConfig(true, false, TRACK_ID))
        Bootstrap.initialize(MiniAppConfig())
        // The SDK starts before any service is registered, so services whose constructors reach
        // the SDK find it ready.
        SdkBootstrap.initThingSdk()
        registerServices()
        // the family module loads the signed-in user's homes
        (ServiceLocator.getService(AbsFamilyService::class.java.name) as FamilyServiceImpl).loadHomes()
        // Pipelines run last, after every service and route is registered.
        runPipeLines()
    }

    /**
     * The app's foreground state goes to every process of the package (marker file and
     * broadcast), and each process hands it to the BLE scan state tracker.
     */
    private fun watchForeground() {
        // Receives the foreground flag sent by any process of the package and passes it to both
        // the scan state tracker and the scanner's arbiter, tracker first.
        AppForegroundProcessReceiver.setListener {
            ScanAppStateTracker.getInstance().updateForeground(it)
            BluetoothLESearcherDriver.arbiter().onForegroundChanged(it)
        }
        // Counts started activities in this process, which is in the foreground while the count is
        // above zero.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            private var started = 0

            override fun onActivityStarted(activity: Activity) {
                // Only the 0 to 1 step broadcasts true, so moving between two screens, which
                // starts one before stopping the other, sends nothing.
                if (started++ == 0) AppForegroundProcessIpc.persistAndBroadcast(this@SmartApplication, true)
            }

            override fun onActivityStopped(activity: Activity) {
                // The started > 0 guard keeps a stop without a counted start from going negative.
                // Trace: start A (1, true sent), start B (2), stop A (1), stop B (0, false sent).
                if (started > 0 && --started == 0) {
                    AppForegroundProcessIpc.persistAndBroadcast(this@SmartApplication, false)
                }
            }
        })
    }

    /** Bluetooth turning on or off reaches the BLE library's LE scanner and its restart arbiter. */
    private fun watchBluetooth() {
        // Registered on the Application and never unregistered, so it lives as long as the
        // process.
        registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
                // A missing extra reads as ERROR. That case and the turning on or off states
                // return early, so only the settled on and off states reach the scanner.
                val on = when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> true
                    BluetoothAdapter.STATE_OFF -> false
                    else -> return
                }
                // The scanner hears the change before its arbiter does.
                BluetoothLESearcher.getInstance().onBluetoothStateChanged(on)
                BluetoothLESearcherDriver.arbiter().onBluetoothStateChanged(on)
            }
        }, android.content.IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /**
     * The network going and coming back reaches the SDK's event bus (NetWorkStatusEventModel),
     * which the network quality monitor, the device list and the home page follow.
     */
    private fun watchNetwork() {
        // One lambda serves both callbacks, so each onAvailable posts true and each onLost posts
        // false.
        val post = { available: Boolean -> ThingEventBus.getDefault().post(NetWorkStatusEventModel(available)) }
        // Tracks only the default network. When getSystemService returns null, no callback is
        // registered and no network event is posted.
        getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = post(true)

            override fun onLost(network: Network) = post(false)
        })
    }

    /** Each service under the abstract class that callers look it up by. */
    private fun registerServices() {
        // core: services that files of many parts use
        ServiceLocator.register(IBaseUser::class.java) { BaseUserStandIn() }
        // The family lookup in onCreate casts this registration to FamilyServiceImpl.
        ServiceLocator.register(AbsFamilyService::class.java) { FamilyServiceImpl() }
        ServiceLocator.register(AbsDeviceService::class.java) { DeviceServiceImpl() }
        ServiceLocator.register(IThingDevicePlugin::class.java) { ThingDevicePluginStandIn() }

        // home, rooms, spaces
        ContextManager.attachChain(ContextChain.instance)
        // The network callback starts here, partway through registration and before the device
        // list and home services below are registered.
        watchNetwork()
        ServiceLocator.register(AbsHomeCommonLogicService::class.java) { HomeCommonLogicService() }
        ServiceLocator.register(IPluginInfraredSubDevDisplayService::class.java) { PluginInfraredSubDevDisplayServiceImp() }
        AppEventRouter.register(HomeAdvLoginoutEvent())
        ServiceLocator.register(AbsDeviceDataService::class.java) { DeviceDataService() }
        ServiceLocator.register(AbsDeviceListService::class.java) { DeviceListService() }
        ServiceLocator.register(AbsHomeRepoService::class.java) { HomeRepoService() }
        ServiceLocator.register(AbsHomeAdvCardService::class.java) { HomeAdvCardService() }
        ServiceLocator.register(AbsWholeHouseService::class.java) { WholeHouseService() }
        // Classes that are not imported are named in full; the registration works the same way.
        ServiceLocator.register(com.calverex.smart.home.adv.api.service.AbsSearchConditionUIService::class.java) {
            com.calverex.smart.home.adv.SearchConditionUIService()
        }
        ServiceLocator.register(AbsFamilyRoomChooseService::class.java) { FamilyRoomChooseService() }
        ServiceLocator.register(com.calverex.smart.home.theme.api.AbsHomeThemeService::class.java) {
            com.calverex.smart.home.theme.HomeThemeService()
        }
        ServiceLocator.register(com.calverex.smart.common_card_api.activation.ActivationViewModelService::class.java) {
            com.calverex.smart.card_activation_data.ActivationViewModelServiceImpl()
        }
        // Each Router2 registration ties a route name to the activity it opens. RouterActivity
        // opens routes through Router2.open.
        unnamed.Router2.register(
            "panel_device_management",
            com.calverex.smart.device.list.management.panel.PanelDeviceManagementActivity::class.java,
        )
        unnamed.Router2.register("wholehouse_devicelist", com.calverex.smart.device.management.DeviceListActivity::class.java)
        unnamed.Router2.register("wholehouse_dp_dashboard", com.calverex.smart.datadashboard.DeviceDashboardActivity::class.java)
        // the scene module's plug-in scene service: the light-scene plug
        // service whose sort listeners SceneObserver joins; its entry points hand it the scene repository
        val sceneRepository = unnamed.SceneRepository(unnamed.SceneDataSource())
        unnamed.EntryPointHelper.register(PlugEditScenePedestalServiceImpl.EditScenePedestal::class.java, object : PlugEditScenePedestalServiceImpl.EditScenePedestal {
            override fun getEditScenePedestalRepository() = sceneRepository
        })
        unnamed.EntryPointHelper.register(PlugEditScenePedestalServiceImpl.ScenePedestal::class.java, object : PlugEditScenePedestalServiceImpl.ScenePedestal {
            override fun getScenePedestalRepository() = sceneRepository
        })
        // The two entry points that this service reads are registered above it.
        ServiceLocator.register(AbsLightScenePlugService::class.java) { PlugEditScenePedestalServiceImpl() }

        // cameras, media
        ServiceLocator.register(AbsCameraPanelService::class.java) { CameraPanelService() }
        ServiceLocator.register(AbsPanelCallerService::class.java) { PanelCallerService() }
        AppEventRouter.register(WhitePanelApp())
        ServiceLocator.register(com.calverex.smart.vr.render.api.VRFisheyeUiService::class.java) {
            com.calverex.smart.vr.render.VRFisheyeUiServiceImpl()
        }
        ServiceLocator.register(com.calverex.smart.vr.render.api.VRRenderService::class.java) {
            com.calverex.smart.vr.render.VRRenderServiceImpl()
        }
        ServiceLocator.register(com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService::class.java) {
            com.calverex.smart.camera.panelimpl.recognition.CameraBirdIdentityService()
        }
        ServiceLocator.register(com.calverex.smart.handlandmarker.api.HandLandmarkerService::class.java) {
            com.calverex.smart.handlandmarker.HandLandmarkerServiceImpl()
        }
        // Two route names, this one and the call module's below, open the same
        // ScreenCameraActivity.
        unnamed.Router2.register(
            com.calverex.smart.camera.panelimpl.screen.RTCPushMessageReceiver.PUSH_SCREEN_CAMERA_ROUTER,
            com.calverex.smart.camera.panelimpl.screen.ScreenCameraActivity::class.java,
        )
        // the call module's incoming-call page (ThingCallLauncher.callIn) is the same call screen
        unnamed.Router2.register(
            com.calverex.smart.camera.panelimpl.screen.RTCPushMessageReceiver.CALL_MODULE_ROUTER,
            com.calverex.smart.camera.panelimpl.screen.ScreenCameraActivity::class.java,
        )
        // camera settings screens that the router opens by class name
        unnamed.Router2.register(
            "CameraParkingModeActivity",
            com.calverex.smart.ipc.panelmore.activity.CameraParkingModeActivity::class.java,
        )
        // Route names here are the activities' simple class names.
        unnamed.Router2.register(
            "CameraFunctionActivity",
            com.calverex.smart.ipc.old.panelmore.activity.CameraFunctionActivity::class.java,
        )
        unnamed.Router2.register(
            "CameraObjectOutlineActivity",
            com.calverex.smart.ipc.panelmore.activity.CameraObjectOutlineActivity::class.java,
        )
        unnamed.Router2.register(
            "CameraOnvifChangeAuthenticationActivity",
            com.calverex.smart.ipc.panelmore.activity.CameraOnvifChangeAuthenticationActivity::class.java,
        )
        // image-quality trial timing follows the preview states from here on
        com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore.init()

        // connectivity
        ServiceLocator.register(IThingLogPlugin::class.java) { ThingLogPlugin() }
        ServiceLocator.register(IThingHardwarePlugin::class.java) { ThingHardwarePluginStandIn() }
        // Receives the Application itself as context.
        KeyStoreEventReporter.init(this)
        // A new monitor is registered, and no reference to it is kept here.
        BleScanHealthMonitor().register()
        // Called only for its effect; the returned arbiter is dropped. watchForeground and
        // watchBluetooth below call the same accessor.
        BluetoothLESearcherDriver.arbiter() // restarts the LE scanner's attempts after failures and stops
        ServiceLocator.register(com.calverex.smart.ble.bs.scanhealth.ThingBleScanHealthService::class.java) {
            com.calverex.smart.ble.bs.scanhealth.ThingBleScanHealthService()
        }
        // Foreground and Bluetooth watchers start after the BLE scan parts they report to.
        watchForeground()
        watchBluetooth()
        // Uses the SDK's OkHttpClient, which SdkBootstrap.initThingSdk set up earlier in onCreate.
        ThingNetworkMonitor.initialize(this, ThingSmartNetWork.getOkHttpClient())
        // the scan result presenter opens the Matter device guide for a scanned Matter code
        unnamed.Router2.register("scan_matter_dev_active", com.calverex.smart.activator.matter.ui.ui.MatterDeviceGuideActivity::class.java)
        // the scan-device sheet opens the pairing search result page with the devices it found
        unnamed.Router2.register(
            "activator-search-result",
            com.calverex.smart.activator.search.result.ui.SearchDeviceListActivity::class.java,
        )
        // the CDM keep-alive reaches the keep-alive scan service by its class name
        ServiceLocator.register(com.calverex.smart.blekeepalive.api.BleKeepAliveService::class.java) {
            // The factory builds the class it is registered under.
            com.calverex.smart.blekeepalive.api.BleKeepAliveService()
        }

        // features
        registerSceneHome()
        ServiceLocator.register(StockService::class.java) { StockServiceImpl() }
        ServiceLocator.register(AutoPageTrackService::class.java) { AutoPageTrackServiceImpl() }
        ServiceLocator.register(AbsWearCommonService::class.java) { WearCommonServiceImpl() }
        ServiceLocator.register(AbsEarphoneEventService::class.java) { EarphoneEventImpl() }
        ServiceLocator.register(com.calverex.smart.messagepush.api.AbsWearMessagePushService::class.java) {
            com.calverex.smart.messagepush.WearMessagePushService()
        }
        ServiceLocator.register(com.calverex.smart.ai.audio.sync.AbsAudioSyncService::class.java) {
            com.calverex.smart.ai.audio.sync.AudioSyncServiceImpl()
        }
        ServiceLocator.register(com.calverex.smart.earphone.enhance.api.AbsNoteFileTransferBackgroundService::class.java) {
            com.calverex.smart.earphone.enhance.service.NoteFileTransferBackgroundService()
        }
        // Two location services sit under separate contracts, so a caller picks one by the
        // contract it looks up.
        ServiceLocator.register(com.calverex.stencil.location.AmapLocationService::class.java) {
            com.calverex.chinalocation.AmapLocationServiceImpl()
        }
        ServiceLocator.register(com.calverex.stencil.location.SystemLocationService::class.java) {
            com.calverex.systemlocation.SystemLocationServiceImpl()
        }
        ServiceLocator.register(com.calverex.smart.panelapi.AbsPanelLaunchOptionService::class.java) {
            com.calverex.panel.launchoption.PanelLaunchOptionService()
        }
        ServiceLocator.register(com.calverex.smart.interior.api.IThingHomePlugin::class.java) {
            com.calverex.smart.interior.api.ThingHomePluginStandIn()
        }
        ServiceLocator.register(com.calverex.smart.facedetection.api.IThingFaceDetectionService::class.java) {
            com.calverex.smart.facedetection.FaceDetectionServiceStandIn()
        }
        ServiceLocator.register(com.calverex.smart.crashcaught.report.api.ThingCrashService::class.java) {
            com.calverex.smart.crashcaught.report.CrashReportStandIn()
        }
        // the security alarm screen's alarm service and camera view
        ServiceLocator.register(com.calverex.security.alarm.service.AbsSecurityAlarmService::class.java) {
            // AlarmServiceHolder finds this registration through
            // serviceOf(AbsSecurityAlarmService::class).
            com.calverex.security.alarm.SecurityAlarmServiceStandIn()
        }
        ServiceLocator.register(com.calverex.smart.homearmed.camera.api.AbsCameraViewService::class.java) {
            com.calverex.smart.homearmed.camera.CameraViewServiceStandIn()
        }
        // ads: the advertisement service, its AdMob stand-in, the home card's view model, home-page fragment events
        ServiceLocator.register(com.calverex.smart.advertisement.api.AbsAdvertisementService::class.java) {
            com.calverex.smart.advertisement.AdvertisementService()
        }
        ServiceLocator.register(com.calverex.smart.advertisement.admob.api.AbsAdMobService::class.java) {
            com.calverex.smart.advertisement.admob.AdMobServiceStandIn()
        }
        ServiceLocator.register(com.calverex.smart.common_card_api.advertisement.AdvertisementViewModelService::class.java) {
            com.calverex.smart.card_advertisement_data.AdvertisementViewModelServiceImpl()
        }
        ServiceLocator.register(com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService::class.java) {
            com.calverex.smart.homepage.trigger.HomepageTriggerService()
        }
        // device-pid banners: one service, looked up under its base and its own name
        ServiceLocator.register(com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService::class.java) {
            com.calverex.smart.advertisement.pid.service.PidAdvertiseService()
        }
        ServiceLocator.register(com.calverex.smart.advertisement.pid.service.PidAdvertiseService::class.java) {
            // Resolves through the AbsPidAdvertiseService registration above, so both names give
            // whatever that lookup returns. A null from serviceOf fails the non-null cast.
            com.calverex.smart.common.ktx.serviceOf(com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService::class)
                as com.calverex.smart.advertisement.pid.service.PidAdvertiseService
        }
        AppEventRouter.register(com.calverex.evaluation.EvaluationModuleApp())
        AppEventRouter.register(com.calverex.smart.intelligence_bridge.data.recently_mini.RecentlyMiniWidgetDataApp())
        AppEventRouter.register(com.calverex.smart.dynamic.string.service.DynamicEventApp())
        // Only this registration passes a name, "speech", alongside the app.
        AppEventRouter.register(com.calverex.smart.speech.SpeechApp(), "speech")
        unnamed.Router2.register(
            com.calverex.evaluation.manager.EvaluationManager.ROUTE,
            com.calverex.evaluation.activity.EvaluationDeviceActivity::class.java,
        )
        unnamed.Router2.register(
            com.calverex.smart.timer.ui.activity.AlarmOptionActivity.ROUTE,
            com.calverex.smart.timer.ui.activity.AlarmOptionActivity::class.java,
        )

        // mini-apps
        ServiceLocator.register(com.zenlanex.smart.gzlminiapp.core.api.bridge.AbsRNBridgeService::class.java) {
            // The bridge provider is built with Any for both type parameters.
            com.zenlanex.smart.gzlminiapp.miniapp_rnbridge.RNBridgeProvider<Any, Any>()
        }
        ServiceLocator.register(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppOpenCacheService::class.java) {
            com.zenlanex.smart.gzlminiapp.open.cache.MiniAppOpenCacheService()
        }
        // script interfaces of mini apps and panels (V8 runtime stand-in, bridge host, native calls)
        ServiceLocator.register(com.zenlanex.smart.gzlminiapp.script.api.AbsThingScriptService::class.java) {
            com.zenlanex.smart.gzlminiapp.script.runtime.ThingScriptServiceImpl()
        }
        // the mini apps' native API modules, each answered by its plug-in (unnamed.MiniAppEngine)
        listOf<Pair<String, (unnamed.PluginContext) -> unnamed.BaseUniPlugin>>(
            "TUNIStorageManager" to { com.calverex.smart.plugin.tunistoragemanager.TUNIStorageManager(it) },
            "TUNIKeyboardManager" to { com.calverex.smart.plugin.tunikeyboardmanager.TUNIKeyboardManager(it) },
            "TUNIAudioManager" to { com.calverex.smart.plugin.tuniaudiomanager.TUNIAudioManager(it) },
            "TUNIFaceDetectionManager" to { com.calverex.smart.plugin.tunifacedetectionmanager.TUNIFaceDetectionManager(it) },
            "TUNIDLIPCManager" to { com.calverex.smart.plugin.tunidlipcmanager.TUNIDLIPCManager(it) },
            "TUNIDLMapManager" to { com.calverex.smart.plugin.tunidlmapmanager.TUNIDLMapManager(it) },
            "TUNIDLCameraManager" to { com.calverex.smart.plugin.tunidlcameramanager.TUNIDLCameraManager(it) },
            "TUNIPhoneScreenManager" to { com.calverex.smart.plugin.tuniphonescreenmanager.TUNIPhoneScreenManager(it) },
            "TUNIMapSearchManager" to { com.calverex.smart.plugin.tunimapsearchmanager.TUNIMapSearchManager(it) },
            "TUNICommonMediaManager" to { com.calverex.smart.plugin.tunicommonmediamanager.TUNICommonMediaManager(it) },
            "VideoCodecPlugin" to { unnamed.VideoCodecPlugin(it) },
        ).forEach { (module, plugin) -> unnamed.MiniAppEngine.registerPlugin(module, plugin) }
        // the diff layers that page elements show (LynxDiffViewBridge's type 4: "web-view")
        unnamed.DiffLayerRegistry.getInstance().register(4) { pageId, viewId, ctx -> unnamed.WebDiffLayer(pageId, viewId, ctx) }
        // the self-render page engine: LynxEnv with the app's elements and the diff-layer elements
        unnamed.SelfRenderLynxInitializer.init(this)

        ServiceLocator.register(AbsCameraEventReportService::class.java) { CameraEventReportStandIn() }
        // onStart runs inside the factory, so the controller starts whenever this factory builds
        // the service, not when it is registered.
        ServiceLocator.register(com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService::class.java) {
            // its controller starts with it: it reads the switch from the cloud and runs the upload when it may
            com.calverex.smart.earphone.enhance.CloudSyncSwitchImpl().also { unnamed.CloudSyncController.onStart() }
        }
        // the pairing kit's active manager is the app's activator
        com.calverex.smart.activator.core.kit.ThingActivatorCoreKit.setActiveManager(unnamed.ActivatorFacade)
        // an AI toy's incoming call: the call module hands it to its provider, which alerts or opens the call screen
        com.calverex.smart.call.module.api.ThingCallSDK.registerCallInterfaceProvider("ai_toy_call", unnamed.AiToyCallProvider())
        // The route uses the same "ai_toy_call" name as the call provider registered on the line
        // above.
        unnamed.Router2.register("ai_toy_call", com.calverex.smart.ai.toy.call.ui.AiToyCallActivity::class.java)
        ServiceLocator.register(com.calverex.smart.api.PushCenterService::class.java) { com.calverex.smart.push.PushCenterServiceStandIn() }

        ServiceLocator.register(com.calverex.smart.device.sharedevice.sdk.IGoogleHomeShareManager::class.java) {
            unnamed.GoogleHomeShareImpl()
        }
        ServiceLocator.register(com.calverex.smart.dpcore.datasource.IDataSourceManager::class.java) {
            // Each build of the manager gets a new DataSourceCache of its own.
            unnamed.DataSourceManagerImpl(unnamed.DataSourceCache())
        }
        ServiceLocator.register(com.calverex.smart.home.AbsPopViewService::class.java) { com.calverex.smart.home.PopViewService() }
        ServiceLocator.register(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppVersionService::class.java) {
            com.zenlanex.smart.gzlminiapp.core.version.MiniAppVersionService()
        }

        // the home pipeline: once the device list is set up, the whole-house home's light setup hooks in
        AppEventRouter.register(com.calverex.smart.HomeAdvPipeline())
        // the recorder that times the home page's first load (device list in, cards shown)
        unnamed.RecorderManager.initPrimaryRecorder()
        // Split-device and home-card services are registered after HomeAdvPipeline and the primary
        // recorder set up above.
        ServiceLocator.register(com.calverex.smart.home.adv.api.service.AbsSplitDeviceService::class.java) {
            com.calverex.smart.home.adv.business.SplitDeviceService()
        }
        ServiceLocator.register(com.calverex.smart.home.adv.api.service.AbsHomeCardService::class.java) {
            com.calverex.smart.home.adv.business.HomeCardService()
        }
        ServiceLocator.register(com.calverex.smart.interior.api.IThingBlePlugin::class.java) {
            com.calverex.smart.interior.api.ThingBlePluginStandIn()
        }
        ServiceLocator.register(com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService::class.java) {
            com.calverex.smart.earphone.enhance.service.AudioRecordBackgroundService()
        }
        // The Matter device plugin, as ThingMatterDevicePluginStandIn, is registered under
        // IThingMatterDevicePlugin.
        ServiceLocator.register(com.calverex.smart.sdk.api.IThingMatterDevicePlugin::class.java) {
            com.calverex.smart.sdk.api.ThingMatterDevicePluginStandIn()
        }
        // the personal center's plug-ins (its settings answers and service list) and the country list
        ServiceLocator.register(com.calverex.smart.personal.core.api.IPersonalConfigCore::class.java) {
            // The two personal center cores come from separate classes, PersonalConfigImpl and
            // PersonalServiceAdapter.
            unnamed.PersonalConfigImpl()
        }
        ServiceLocator.register(com.calverex.smart.personal.core.api.IPersonalServiceCore::class.java) {
            unnamed.PersonalServiceAdapter()
        }
        ServiceLocator.register(com.calverex.smart.country.select.api.service.CountrySelectService::class.java) {
            com.calverex.smart.country.select.service.CountrySelectServiceImpl()
        }
        // camera settings screens that the router opens by class name
        unnamed.Router2.register(
            "SettingListActivity",
            com.calverex.smart.ipc.panelmore.activity.SettingListActivity::class.java,
        )
        // These camera routes are named by simple class names, like those registered earlier.
        unnamed.Router2.register(
            "CameraSettingCommonEnumActivity",
            com.calverex.smart.ipc.panelmore.activity.CameraSettingCommonEnumActivity::class.java,
        )
        unnamed.Router2.register(
            "CameraMotionSensitivityActivity",
            com.calverex.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity::class.java,
        )
        // the screen of a user with no family (home)
        unnamed.Router2.register(
            "NoFamilyActivity",
            com.calverex.smart.family.main.view.activity.NoFamilyActivity::class.java,
        )
        // a device's last-evaluation screen
        unnamed.Router2.register(
            "LastEvaluationActivity",
            com.calverex.evaluation.activity.LastEvaluationActivity::class.java,
        )
        // a light group just made is adapted into its room's light scenes once the cloud has placed it
        com.calverex.smart.common.ktx.serviceOf(AbsDeviceService::class)?.addDeviceListener(object : com.calverex.smart.commonbiz.api.OnDeviceServiceListener {
            // Only onGroupAdd acts; every other device event is ignored. The listener is added
            // only when AbsDeviceService resolves, which its registration near the top of
            // registerServices supports.
            override fun onGroupAdd(groupId: Long) = unnamed.LightGroupAddAdapter.onGroupAdd(groupId)
            override fun onDeviceNameChanged(devId: String?, newName: String?) {}
            override fun onDeviceRemoved(devId: String?) {}
            override fun onDevicesAdd(devicesIds: MutableList<String>?, roomRelationChanged: Boolean) {}
            override fun onGroupDissolved(groupId: Long) {}
            override fun onGroupNameChanged(groupId: Long, newName: String?) {}
            override fun onShareDeviceChanged(deviceBeans: MutableList<com.calverex.smart.sdk.bean.DeviceBean>?) {}
            override fun onShareFamilyRemoved() {}
            override fun onShareGroupChanged(groupBeans: MutableList<com.calverex.smart.sdk.bean.GroupBean>?) {}
        })

        // Each of these four resolves to a class named ...StandIn.
        ServiceLocator.register(com.calverex.smart.statapi.StatService::class.java) { com.calverex.smart.statapi.StatServiceStandIn() }
        ServiceLocator.register(com.calverex.smart.thingtangramapi.TangramApiService::class.java) { com.calverex.smart.thingtangramapi.TangramApiServiceStandIn() }
        ServiceLocator.register(com.calverex.smart.interior.api.IThingUserPlugin::class.java) { com.calverex.smart.interior.api.ThingUserPluginStandIn() }
        ServiceLocator.register(com.calverex.smart.interior.api.IThingGroupPlugin::class.java) { com.calverex.smart.interior.api.ThingGroupPluginStandIn() }
        // The room setting route takes its name from the activity's ROUTE constant.
        unnamed.Router2.register(unnamed.RoomSettingActivity.ROUTE, unnamed.RoomSettingActivity::class.java)
        // the camera panel's screens that a screen camera's call alert opens
        ServiceLocator.register(com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService::class.java) {
            // The screen camera's panel UI is registered under the camera panel UI contract.
            com.calverex.smart.camera.panelimpl.screen.ScreenCameraPanelUiService()
        }
        // the QR scanner (capture screen stand-in) and where its results go
        ServiceLocator.register(com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService::class.java) {
            com.calverex.smart.multimedia.qrcode.ScanQRCodeServiceStandIn()
        }
        // The panel service is registered under AbsPanelService.
        ServiceLocator.register(com.calverex.smart.panelapi.AbsPanelService::class.java) { com.calverex.smart.panel.PanelServiceStandIn() }
        // the room space page (a space home's room pages)
        ServiceLocator.register(com.calverex.smart.space.api.service.AbsSingleRoomSpaceService::class.java) {
            // Room pages of a space home come from SingleRoomSpaceService.
            com.calverex.smart.space.container.service.SingleRoomSpaceService()
        }
        // light-scene auto-adapt, and the room relation listener that asks for it
        ServiceLocator.register(com.calverex.smart.light.scene.api.autoadapt.AbsLightAutoAdaptSceneService::class.java) {
            com.calverex.smart.homepage.light.room.autoadapt.ThingLightAutoAdaptSceneServiceImpl()
        }
        ServiceLocator.register(com.calverex.smart.commonbiz.api.family.AbsRoomDeviceRelationChangeService::class.java) {
            // The room relation service is registered after the auto-adapt service it asks for.
            com.calverex.smart.homepage.light.room.autoadapt.ThingLightRoomRelationAutoAdaptService()
        }
    }

    /**
     * The scene home service, and the scene module's entry point it reads (the app's scope and scene data);
     * the scene construct tab's injector.
     */
    private fun registerSceneHome() {
        val dataSource = unnamed.SceneDataSource()
        // One data source and one repository are shared by both providers of the router entry
        // point, so both see the same scene data.
        val repository = unnamed.SceneRepository(dataSource)
        // The main scope is combined with a CoroutineTag that names it; the entry point exposes it
        // as applicationScope.
        val scope = unnamed.ScopeFactory.plus(unnamed.ScopeFactory.mainScope(), unnamed.CoroutineTag("SceneApplicationScope"))
        // The entry point is registered before HomeServiceImpl's registration, which reads it.
        unnamed.EntryPointHelper.register(
            com.calverex.smart.scene.home.service.HomeServiceImpl.RouterEntryPoint::class.java,
            object : com.calverex.smart.scene.home.service.HomeServiceImpl.RouterEntryPoint {
                override fun provideDataSource() = dataSource
                override fun provideRepository() = repository
                override val applicationScope = scope
            }
        )
        ServiceLocator.register(com.calverex.smart.scene.business.service.SceneHomeService::class.java) {
            com.calverex.smart.scene.home.service.HomeServiceImpl()
        }
        ServiceLocator.register(com.calverex.smart.scene.business.service.SceneRecommendExposureService::class.java) {
            com.calverex.smart.scene.recommend.service.SceneRecommendExposureServiceImpl()
        }
        // the scene widget's sync worker checks the current home through its entry point
        val checkHomeBean = com.calverex.smart.scene.widget.CheckHomeBeanUseCase()
        // Every caller of the worker's entry point receives the single CheckHomeBeanUseCase made
        // above.
        unnamed.EntryPointHelper.register(
            com.calverex.smart.scene.widget.SceneExecuteWorkerEntryPoint::class.java,
            object : com.calverex.smart.scene.widget.SceneExecuteWorkerEntryPoint {
                override fun checkHomeBeanUseCase() = checkHomeBean
            }
        )
        // the scene construct tab's injections: one action menu, which the two refresh use cases update
        val actionMenuLoader = unnamed.ActionMenuLoader()
        unnamed.EntryPointHelper.register(
            com.calverex.smart.scene.construct.guide.NewConstructTabFragment_GeneratedInjector::class.java,
            object : com.calverex.smart.scene.construct.guide.NewConstructTabFragment_GeneratedInjector {
                // Each injected fragment shares the one actionMenuLoader but gets new refresher
                // objects, both of which wrap that same loader.
                override fun injectNewConstructTabFragment(fragment: com.calverex.smart.scene.construct.guide.NewConstructTabFragment) {
                    fragment.actionMenuLoader = actionMenuLoader
                    fragment.refreshSecuritySwitchUseCase = unnamed.SecuritySwitchRefresher(actionMenuLoader)
                    fragment.refreshExtendActionsUseCase = unnamed.ExtendActionsRefresher(actionMenuLoader)
                }
            }
        )
    }

    /** The start pipelines, each run once on the scheduler it names, or here when it names none. */
    private fun runPipeLines() {
        // Steps start in list order. Those handed to an executor may finish in any order.
        val steps = listOf<AbstractPipeLineRunnable>(
            // features
            MessagePushStartPipeLine(),
            AutoPageTrackerPipeLine(),
            com.calverex.smart.speech.SpeechPipeLine(),
            com.calverex.smart.scene.home.SceneHomePipeLine(),
            com.calverex.smart.ai.toy.call.call.AiToyCallLogoutPipLine(),
        )
        // A step whose runOn() returns null runs right here, on the thread that runs onCreate,
        // before the next step starts.
        steps.forEach { step -> step.runOn()?.execute(step) ?: step.run() }
        // start-up tasks
        com.calverex.smart.tangramdefaultstartup.StartUpConfig().run()
    }
}
