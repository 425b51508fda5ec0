/*
 * Handles the IDE debug-mode check step by asking JsonRPC2 for the mini app package and turning
 * the reply into a MiniAppInfo for the rest of the check chain. start stores the builder and
 * callback, registers this object and returns WAITING. The reply later arrives through onSuccess
 * or onFail. On success, panel routes first get device and group data put on the builder, and then
 * handlePackageResult caches the info. Widgets go straight to the next check, while other apps
 * download their package on a shared pool before continuing on the main thread.
 */
package unnamed

import android.net.Uri

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.bean.AuthControl
import com.zenlanex.smart.gzlminiapp.core.bean.FunctionalInfoBean
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppIDEInfoBean
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWidgetInfo
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.ide.bean.GZLIDEMiniAppPackageBean
import com.zenlanex.smart.gzlminiapp.ide.callback.IGZLRPCCallback
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2

/**
 * @desc: ide 调试模式 检查小程序包资源
 */
class IdeMiniAppResourceCheck: EntranceCheckBase()  , IGZLRPCCallback<GZLIDEMiniAppPackageBean> {

    /**
     * Set only by start and read later from the RPC callbacks and the download thread, so start
     * must run before any reply arrives; every use is null-safe.
     */
    private var builder:CheckTask.Builder?=null
    /**
     * Receives only failures from this class; on success control passes to nextCheck with the same
     * callback.
     */
    private var callback:IGZLResultCallback<GZLCheckResult<Any>>?=null


    private fun handlePackageResult(result: GZLIDEMiniAppPackageBean) {

        Logger2.info(Trace.getLogTag() + " IdeaMiniAppResourceCheck", result.toString())
        // Registers the route and the id from the reply on the mini app before its info is built
        // and cached, so later checks find them.
        AppContext.applyRoute(result.route, builder?.miniApp?.launchBundle)
        builder?.miniApp?.setMiniAppId(result.info.miniProgramId)
        SafeCheckSwitch.setEnabled(result.info.miniProgramId, true)
        GZLMiniAppManager.getInstance().putMiniApp(result.info.miniProgramId, builder?.miniApp?.extraId, builder?.miniApp)

        val miniAppInfo = buildMiniAppInfo(result)
        MiniAppInfoCache.getInstance().put(miniAppInfo)

        // Widgets take the info and go on at once; they skip the download and do not get the
        // functional URLs that the app path copies to the builder.
        if (builder?.isWidget == true) {
            //widget 不下载包，直接进入下一步检查
            builder?.miniAppInfo = miniAppInfo
            nextCheck(builder, callback)
            return
        }


        val gzlMiniAppPackage = MiniAppDirs()
        // The download runs off the main thread, and its numeric result is handed back to the main
        // thread, where the builder is updated and the chain continues or fails.
        ThreadUtils.executeOnSharedPool {
            Logger2.info(Trace.getLogTag() + " IdeaMiniAppResourceCheck", "=== download miniapp package ... ...")
            val downloadResult =
                gzlMiniAppPackage.download(builder?.miniApp, miniAppInfo, DownloadConfig.isUseGzip(), 0)
            ThreadUtils.runOnMainThread {
                //90909090 表示下载成功
                if (downloadResult == 90909090) {
                    builder?.miniAppInfo = miniAppInfo
                    builder?.functionalUrl = result.functionalUrl
                    builder?.incFunctionalUrl = result.incFunctionalUrl
                    nextCheck(builder, callback)
                } else {
                    val errMsg = "download package failed code=$downloadResult"
                    Logger2.error(Trace.getLogTag() + " IdeaMiniAppResourceCheck", errMsg)
                    // The download code becomes the failure code, so the caller sees the same
                    // number that was logged.
                    callback?.onResult(GZLCheckResult(false, downloadResult.toString(), errMsg))
                }
            }

        }


    }


    /**
     * Builds the info only from the RPC reply plus fixed version fields. It reads builder only to
     * decide whether widget data is added, and does not change it.
     */
    private fun buildMiniAppInfo(result: GZLIDEMiniAppPackageBean): MiniAppInfo {
        val miniAppInfo = MiniAppInfo()
        miniAppInfo.miniProgramId = result.info.miniProgramId
        miniAppInfo.versionCode = "1.0.0"
        miniAppInfo.miniProgramName = result.info.miniProgramName
        miniAppInfo.codeDownloadUrl = result.info.codeDownloadUrl
        miniAppInfo.incCodeDownloadUrl = result.info.incCodeDownloadUrl
        miniAppInfo.versionType = 100

        val authControl = AuthControl()
        // Each permission list from the reply is converted into the matching AuthControl field; a
        // list that is not copied here is absent from the cached info.
        authControl.legalSocketDomainNameList = ListUtils.convert(result.info.authControlVO.legalSocketDomainNameList)
        authControl.legalUdpDomainNameList = ListUtils.convert(result.info.authControlVO.legalUdpDomainNameList)
        authControl.legalUploadFileDomainNameList = ListUtils.convert(result.info.authControlVO.legalUploadFileDomainNameList)
        authControl.legalDownloadFileDomainNameList = ListUtils.convert(result.info.authControlVO.legalDownloadFileDomainNameList)
        authControl.legalRequestDomainNameList = ListUtils.convert(result.info.authControlVO.legalRequestDomainNameList)
        authControl.staticResourceNameList = ListUtils.convert(result.info.authControlVO.staticResourceNameList)
        authControl.authApiList = ListUtils.convert(result.info.authControlVO.authApiList)
        authControl.routerList = ListUtils.convert(result.info.authControlVO.routerList)
        authControl.legalWebviewDomainNameList = ListUtils.convert(result.info.authControlVO.legalWebviewDomainNameList)
        miniAppInfo.authControlVO = authControl

        val ideInfo = MiniAppIDEInfoBean()
        ideInfo.ideVersion = 2
        ideInfo.langKey = result.langKey
        miniAppInfo.miniAppIDEInfoBean = ideInfo

        val functionalInfoBean = FunctionalInfoBean()
        functionalInfoBean.codeDownloadUrl = result.functionalUrl
        miniAppInfo.functionalInfoVO = functionalInfoBean

        if (builder?.isWidget == true) {
            val widgetInfo = MiniWidgetInfo()
            // The current time in milliseconds gives a new value on every build, so two builds of
            // the same widget differ here.
            widgetInfo.randomNumber = "${System.currentTimeMillis()}"
            widgetInfo.codeDownloadUrl = result.info.codeDownloadUrl
            miniAppInfo.widgetInfoVO = widgetInfo
        }
        return miniAppInfo
    }


    /**
     * Only panel replies are changed here. It reads deviceId and groupId from the route query and
     * fails through the callback if either is present but unknown. Otherwise it puts the device
     * data on the builder and on the mini app bundle. It returns false when it has reported a
     * failure and true otherwise.
     */
    private fun checkPanelParams(result: GZLIDEMiniAppPackageBean): Boolean {


        if (result.isPanel) {
            //deviceId, groupId
            val deviceID = Uri.parse(result.route).getQueryParameter("deviceId")
            if (deviceID != null && deviceID.isNotEmpty() && !SmartApiFacade.isDeviceEnabled(deviceID)) {
                var errMsg = AppContext.getAppContext().resources.getString(R.string.gzl_ide_deviceId_not_exist)
                Logger2.error(Trace.getLogTag(),errMsg)
                callback?.onResult(GZLCheckResult(false, null,errMsg))
                return false
            }
            val groupID = Uri.parse(result.route).getQueryParameter("groupId")
            // A groupId that is not numeric becomes null before the bound check, so the check
            // receives null instead of throwing.
            if (groupID != null && groupID.isNotEmpty() &&
                !SmartApiFacade.isDeviceBound(groupID.toLongOrNull())
            ) {
                var errMsg = AppContext.getAppContext().resources.getString(R.string.gzl_ide_groupId_not_exist)
                callback!!.onResult(GZLCheckResult(false, errMsg))
                return false
            }



            builder?.miniApp?.setGroupId(groupID?.toLongOrNull())
            builder?.miniApp?.setDevType( 3)
            val productId = SmartApiFacade.getDeviceString(deviceID, groupID?.toLongOrNull())
            val timestamp = SmartApiFacade.getDeviceLong(deviceID, groupID?.toLongOrNull())
            builder?.productId = productId
            builder?.timestamp = timestamp
            val testBundle = builder?.miniApp?.launchBundle

            // With no deviceId the bundle gets no extraId, but devType, productId and timestamp
            // are still written.
            if (deviceID != null) {
                builder?.miniApp?.setDeviceId(deviceID)
                testBundle?.putString("extraId", deviceID)
            }

            testBundle?.putInt("devType", 3)
            testBundle?.putString("productId", productId)
            testBundle?.putLong("timestamp", timestamp)

            return true
        }
        return true

    }




    /**
     * Does no work itself; the result comes later through onSuccess or onFail, which is why
     * WAITING is returned.
     */
    override fun start(
        builder: CheckTask.Builder?,
        callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ): CheckOutcome {
        Logger2.info("${Trace.getLogTag()} IdeaMiniAppResourceCheck", " start IdeaMiniAppResourceCheck...")
        this.builder = builder
        this.callback = callback
        JsonRPC2.q(this)
        return CheckOutcome.WAITING
    }

    override fun onFail(msg: String) {
        Logger2.error(Trace.getLogTag(), msg)
        callback?.onResult(GZLCheckResult(false, msg))
    }

    /**
     * A null reply fails at once. Otherwise the language URL is set before the panel check and
     * package handling run.
     */
    override fun onSuccess(result: GZLIDEMiniAppPackageBean?) {
        if (result==null){
            callback?.onResult(GZLCheckResult(false, "ide miniAppPackage result is null"))
            return
        }
        builder?.setLangUrl(result.langUrl)


        // The Boolean is logged, and handlePackageResult runs only if checkPanelParams has not
        // reported a failure.
        val panelNext = checkPanelParams(result)
        Logger2.info("IdeaMiniAppResourceCheck","panelNext "+panelNext)
        if (!panelNext) {
            return
        }


        handlePackageResult(result)
    }
}
