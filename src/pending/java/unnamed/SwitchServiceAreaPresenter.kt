/*
 * Runs a screen that switches the user's service region. The model is built with the inherited
 * mHandler, and handleMessage sorts the model's results by msg.what into view calls or toasts.
 * switchRegion turns two server keys into display names through chained ServiceAreaSwitcher
 * lookups. startLoadingSwitch runs a main-looper timer that raises the shared progress to 99 and
 * only then calls model.changeRegion. Message 20 then shows the dialog at 100, and
 * finishSwitchFlow saves the new region.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.personal.change.service.area.api.ISwitchServiceResultListener
import com.calverex.smart.personal.change.service.area.bean.LoadingDialogUIBean
import com.calverex.smart.personal.change.service.area.bean.UserLoginMultiTerminalResult
import com.calverex.smart.personal.change.service.area.bean.UserMultiRegionIndexResult
import com.calverex.smart.personal.change.service.area.model.ISwitchServiceAreaModel
import com.calverex.smart.personal.change.service.area.presenter.ISwitchServiceAreaPresenter
import com.calverex.smart.personal.change.service.area.view.ISwitchServiceAreaView

class SwitchServiceAreaPresenter(private var context: Activity, view: ISwitchServiceAreaView) :
    BasePresenter(context), ISwitchServiceAreaPresenter {
    private val view: ISwitchServiceAreaView = view
    private val model: ISwitchServiceAreaModel = SwitchServiceAreaModelImpl(context, mHandler)
    /**
     * This handler, on the main looper, runs only the progress ticker, so onDestroy can clear it
     * without touching mHandler.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The ticker and showSwitchFinish both use this counter; it stays within 0..100 and returns to
     * 0 in startLoadingSwitch and showSwitchFinish.
     */
    private var progress = 0
    /**
     * Set by startLoadingSwitch; showSwitchFinish and the ticker dereference it with !!, so a
     * switch must start before message 20 arrives.
     */
    var loadingDialog: LoadingDialogUIBean?= null
        private set

    override fun loadServiceAreas() {
        model.getServiceAreas()
    }

    override fun finishSwitchFlow(context: Activity) {
        // 保存切换成功的区域
        saveLastRegion()
        // The new region is saved before the flow ends, and the flow closes after a 500 ms delay.
        SwitchFlowHelper.finishDelayed(true, 500)
        SwitchStateHolder.setBusy(false)
    }

    /**
     * The two lookups run in sequence: the target is looked up only after the current lookup
     * succeeds. A null name falls back to the raw server string, and if either lookup fails,
     * onRegionNamesResolved is not called.
     */
    override fun switchRegion(currentServer: String, targetServer: String) {
        // 第一步：取当前区域的名称
        ServiceAreaSwitcher.switchArea(currentServer, object : ISwitchServiceResultListener<String> {
            override fun onSuccess(result: String?) {
                // 第二步：取目标区域的名称
                val finalName = result ?: currentServer
                ServiceAreaSwitcher.switchArea(targetServer, object : ISwitchServiceResultListener<String> {
                    override fun onSuccess(result2: String?) {
                        // 第三步：把两个区域名称回传给视图
                        val name = result2 ?: targetServer
                        view.onRegionNamesResolved(finalName, name)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                    }
                })
            }

            override fun onFailure(code: String?, msg: String?) {
            }
        })
    }

    private fun showSwitchFinish(regionName: String) {
        // Forces the bar to 100 and shows it again, whatever value the ticker last reached.
        loadingDialog?.process = 100
        L.i("SwitchServiceAreaPresenter", "showSwitchFinish showLoadingDialog,context:${context}")
        LoadingDialogHelper.show(context, loadingDialog!!)
        view.hideLoading()
        // Resetting here lets the next startLoadingSwitch count from 0 again.
        progress = 0
        view.onSwitchSuccess(regionName)
    }

    override fun refreshRegions() {
        model.refresh()
    }

    override fun startLoadingSwitch(
        context: Activity,
        currentServerName: String,
        targetServerName: String,
        targetServer: String
    ) {
        // The bean and the progress field both start at 0, and the ticker counts up from there.
        progress = 0
        loadingDialog = LoadingDialogUIBean(0, currentServerName, targetServerName)
        // 创建进度更新任务
        val updateProgress = object : Runnable {
            override fun run() {
                // 页面已关闭时停止更新
                if (context.isFinishing || context.isDestroyed) {
                    handler.removeCallbacks(this)
                    return
                }
                // 更新进度（0→99）
                if (progress < 99) {
                    progress++
                    // 更新加载对话框的进度
                    loadingDialog?. process = progress
                    L.i("SwitchServiceAreaPresenter", "switchServiceArea showLoadingDialog,context:${context}")
                    // The handler already runs on the main looper, so this block runs at once on
                    // the same thread.
                    context.runOnUiThread {
                        LoadingDialogHelper.show(context, loadingDialog!!)
                    }
                    // 延迟60ms后再次执行此任务
                    handler.postDelayed(this, 60)
                } else {
                    // At 99 the task is not reposted, so changeRegion is called once for each run
                    // of the ticker.
                    handler.removeCallbacks(this)
                    model.changeRegion(targetServer)
                }
            }
        }
        // 投递第一次更新
        handler.post(updateProgress)
    }

    override fun handleMessage(msg: Message): Boolean {
        // msg.obj is cast before the branch, so every message this presenter gets must carry a
        // Result.
        val result = msg.obj as Result
        when (msg.what) {
            // 区域列表获取成功
            16 -> {
                (result.obj as UserMultiRegionIndexResult).regionIndexList?.let {
                    view.showRegionList(it)
                }
            }
            // 区域列表获取失败
            17 -> {
                val result = msg.obj as Result
                ToastUtil2.showToast(context, result.error)
            }
            // 登录终端列表获取成功
            18 -> {
                // For example, 2 logged-in terminals give showMultiTerminalTip(2), while 1 or 0
                // give onSingleTerminal.
                val deviceCount = (result.obj as UserLoginMultiTerminalResult).terminalLoginList.size
                if(deviceCount > 1){
                    view.showMultiTerminalTip(deviceCount)
                }else{
                    view.onSingleTerminal()
                }
            }
            // 登录终端列表获取失败
            19 -> {
                val result = msg.obj as Result
                ToastUtil2.showToast(context, result.error)
            }
            // 切换后的用户信息
            20 -> {
                val user = result.obj as User
                // The raw region code is the fallback name when the lookup fails or returns null;
                // both paths finish the switch.
                var regionName = user.domain.regionCode
                ServiceAreaSwitcher.switchArea(user.domain.regionCode, object : ISwitchServiceResultListener<String> {
                    override fun onSuccess(result: String?) {
                        if (result != null) {
                            regionName = result
                        }
                        showSwitchFinish(regionName)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        showSwitchFinish(regionName)
                    }
                })
            }
            // 切换区域失败
            21 -> {
                val result = msg.obj as Result
                view.hideLoading()
                ToastUtil2.showToast(context, result.error)
            }
        }
        // Every message is also passed on to the base presenter after it is handled here.
        return super.handleMessage(msg)
    }

    private fun saveLastRegion(){
        if(context==null){
            return
        }
        // If the username is null, Kotlin's string template builds the keys with the text "null".
        val uid = UserSession.current()?.user?.username
        val regionCode = UserSession.current()?.user?.domain?.regionCode

        val mmkvManager = GlobalMMKVManager.getMMKVManager()
        mmkvManager.putString("${uid}_lastRegion", regionCode)
        // A false value here marks that the tip for this user's new region has already been
        // handled.
        mmkvManager.putBoolean("${uid}_needShowTip", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending ticker post, so no dialog update runs after the
        // presenter is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    companion object
}
