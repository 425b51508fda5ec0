/*
 * Turns callback-based panel-device and home-card service calls into suspend functions. Each
 * public function looks up its service through ServiceManager. If no service is registered, it
 * fails at once with a SERVICE_NOT_FOUND CodedException. Otherwise it hands the service a callback
 * object that holds the continuation, and only that callback resumes the coroutine after the
 * request starts. It resumes with a value on success, or with a CodedException built from the SDK
 * error fields. Listing also sorts beans by sortOrder and maps them through the repository's
 * converter, which is why the list callback keeps a reference to the repository.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.bean.CardAddInfo
import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import com.calverex.smart.home.adv.api.bean.PanelDeviceItemUIBean
import com.calverex.smart.home.adv.api.interf.PanelDeviceCallback
import com.calverex.smart.home.adv.api.service.AbsHomeCardService
import com.calverex.smart.home.adv.api.service.AbsSplitDeviceService
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Comparator
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 面板设备仓库类
 *
 * 封装面板设备相关的 SDK 业务操作，所有方法为 suspend 函数。
 * Repository 只调用 SDK 接口，不直接操作 UI。
 */
class PanelDeviceRepository : AbstractRepository() {

    // ── 公共方法 ──

    /**
     * 拉取指定房间下的面板设备列表
     *
     * @param roomId 房间 ID
     * @return 面板设备 UI Bean 列表，按 sortOrder 升序排列
     * @throws CodedException SDK 调用失败时抛出
     */
    suspend fun fetchPanelDevices(haId: Long, roomId: Long): List<PanelDeviceItemUIBean> {
        // The coroutine stays suspended until PanelListCallback resumes it; a missing service
        // resumes it with an error before any request is made.
        return suspendCancellableCoroutine { cont ->
            val service = findSplitDeviceService()
            if (service == null) {
                cont.resumeWithException(
                    CodedException(
                        "SERVICE_NOT_FOUND",
                        "AbsSplitDeviceService not found",
                    ),
                )
                // The early return lets the compiler treat service as non-null below, and it keeps
                // the already-failed continuation from being touched again.
                return@suspendCancellableCoroutine
            }

            // type 参数传 null
            service.getPanelDeviceList(
                haId,
                roomId.toString(),
                null,
                PanelListCallback(cont, this),
            )
        }
    }

    /**
     * 将面板设备挂卡到首页
     *
     * @param cardList 面板设备挂卡信息列表
     * @throws CodedException SDK 调用失败或超过数量限制时抛出
     */
    suspend fun addHomeCards(haId: Long, cardList: List<PanelDeviceItemUIBean>) {
        // Resumes with Unit only when AddHomeCardCallback reports success; a processSuccess of
        // false becomes an ADD_HOME_EXCEED error instead.
        suspendCancellableCoroutine<Unit> { cont ->
            val cards = ArrayList<CardAddInfo>(cardList.size)
            // Cards are built before the service lookup, one per item and in input order; an empty
            // cardList still sends an empty request.
            for (item in cardList) {
                // Only contentId is read from each item; every card gets the same first argument
                // 21 and a null second argument.
                cards.add(CardAddInfo(21, null, item.contentId))
            }

            val service = findHomeCardService()
            if (service == null) {
                cont.resumeWithException(
                    CodedException(
                        "SERVICE_NOT_FOUND",
                        "AbsHomeCardService not found",
                    ),
                )
                return@suspendCancellableCoroutine
            }

            // This service takes haId as a string, so 1001L is sent as "1001", while the
            // split-device calls pass it as a Long.
            service.addHomeCard(haId.toString(), cards, AddHomeCardCallback(cont))
        }
    }

    /**
     * 从房间删除面板设备
     *
     * @param panelDeviceIds 要删除的面板设备 ID 列表
     * @throws CodedException SDK 调用失败时抛出
     */
    suspend fun deletePanelDevices(haId: Long, panelDeviceIds: List<String>) {
        suspendCancellableCoroutine<Unit> { cont ->
            val service = findSplitDeviceService()
            if (service == null) {
                cont.resumeWithException(
                    CodedException(
                        "SERVICE_NOT_FOUND",
                        "AbsSplitDeviceService not found",
                    ),
                )
                return@suspendCancellableCoroutine
            }

            // The id list is forwarded unchanged, with no de-duplication or empty check; success
            // carries no data.
            service.deletePanelDevices(haId, panelDeviceIds, DeletePanelCallback(cont))
        }
    }

    /**
     * 更新面板设备
     *
     * @param params 更新参数列表
     * @throws CodedException SDK 调用失败时抛出
     */
    suspend fun updatePanelDevices(haId: Long, params: List<Map<String, Any>>) {
        suspendCancellableCoroutine<Unit> { cont ->
            val service = findSplitDeviceService()
            if (service == null) {
                cont.resumeWithException(
                    CodedException(
                        "SERVICE_NOT_FOUND",
                        "AbsSplitDeviceService not found",
                    ),
                )
                return@suspendCancellableCoroutine
            }

            // Each map in params is forwarded as is; this repository does not inspect its keys or
            // value types.
            service.updatePanelDevices(haId, params, UpdatePanelCallback(cont))
        }
    }

    // ── 内部回调类 ──

    /**
     * 面板设备列表回调 — 实现 PanelDeviceCallback 接口
     *
     * SDK 原始 success 回调参数类型：
     * - data: List<PanelDeviceBean>，面板设备列表
     *
     * 转换逻辑：按 sortOrder 升序排列后，将 SDK 原始 PanelDeviceBean 映射为 PanelDeviceItemUIBean 供 UI 层使用
     */
    private class PanelListCallback(
        private val cont: kotlinx.coroutines.CancellableContinuation<List<PanelDeviceItemUIBean>>,
        private val repo: PanelDeviceRepository,
    ) : PanelDeviceCallback<List<PanelDeviceBean>> {

        /**
         * Sorting and mapping run on whatever thread the service delivers onSuccess on, before the
         * coroutine resumes.
         */
        fun onListLoaded(data: List<PanelDeviceBean>) {
            // 按 sortOrder 升序排列
            val sorted = data.sortedWith(SortOrderComparator())

            // sortedWith is stable, so equal sortOrder values keep the service's order:
            // (C,3),(A,1),(B,1) becomes (A,1),(B,1),(C,3).
            val uiList = sorted.map { bean ->
                repo.convertToUiBean(bean)
            }

            // The service must call onSuccess or onError exactly once, since resuming the same
            // continuation a second time throws IllegalStateException.
            cont.resume(uiList)
        }

        override fun onSuccess(data: List<PanelDeviceBean>) {
            onListLoaded(data)
        }

        /**
         * A null code or message is passed straight into CodedException without defaults.
         */
        override fun onError(errorCode: String?, errorMessage: String?) {
            cont.resumeWithException(CodedException(errorCode, errorMessage))
        }

        /**
         * 按 sortOrder 升序比较器
         */
        private class SortOrderComparator : Comparator<PanelDeviceBean> {
            override fun compare(a: PanelDeviceBean, b: PanelDeviceBean): Int {
                // If sortOrder is nullable, compareValues places a null before any non-null value.
                return compareValues(a.sortOrder, b.sortOrder)
            }
        }
    }

    /**
     * 添加挂卡回调 — 实现 Business.ResultListener 接口
     *
     * @param cont CancellableContinuation，成功时 resume，失败时 resumeWithException
     */
    class AddHomeCardCallback(
        private val cont: kotlinx.coroutines.CancellableContinuation<Unit>,
    ) : Business.ResultListener<JSONObject> {

        /**
         * 成功回调 — 结果集中包含 "processSuccess" 字段
         * true 或无结果 = 成功，false = 超过数量限制
         */
        private fun handleSuccess(result: BusinessResponse?, data: JSONObject?, tag: String?) {
            // When data is null the safe call yields null, which is not false, so the call counts
            // as success.
            val processSuccess = data?.getBooleanValue("processSuccess")
            // Only an explicit false fails; the message comes from errorMsg in the same object, or
            // is empty if that key is absent.
            if (processSuccess == false) {
                cont.resumeWithException(
                    CodedException("ADD_HOME_EXCEED", data.getString("errorMsg") ?: ""),
                )
            } else {
                cont.resume(Unit)
            }
        }

        /**
         * data and tag are ignored; both code and message become null when result itself is null.
         */
        private fun handleFailure(result: BusinessResponse?, data: JSONObject?, tag: String?) {
            cont.resumeWithException(
                CodedException(result?.errorCode, result?.errorMsg),
            )
        }

        override fun onSuccess(result: BusinessResponse?, data: JSONObject?, tag: String?) {
            handleSuccess(result, data, tag)
        }

        override fun onFailure(result: BusinessResponse?, data: JSONObject?, tag: String?) {
            handleFailure(result, data, tag)
        }
    }

    /**
     * 删除面板设备回调 — 实现 PanelDeviceCallback 接口
     *
     * 返回类型为 Unit（Kotlin 对无返回值的处理）
     */
    class DeletePanelCallback(
        private val cont: kotlinx.coroutines.CancellableContinuation<Unit>,
    ) : PanelDeviceCallback<Unit> {

        /**
         * The success payload is Unit and carries nothing, so the continuation simply resumes.
         */
        fun onDataSuccess(data: Unit) {
            cont.resume(Unit)
        }

        override fun onSuccess(data: Unit) {
            onDataSuccess(data)
        }

        /**
         * Maps the service error to CodedException exactly as PanelListCallback does.
         */
        override fun onError(errorCode: String?, errorMessage: String?) {
            cont.resumeWithException(CodedException(errorCode, errorMessage))
        }
    }

    /**
     * 更新面板设备回调 — 实现 PanelDeviceCallback 接口
     *
     * 返回类型为 Unit（Kotlin 对无返回值的处理）
     */
    class UpdatePanelCallback(
        private val cont: kotlinx.coroutines.CancellableContinuation<Unit>,
    ) : PanelDeviceCallback<Unit> {

        /**
         * Same as DeletePanelCallback: Unit success resumes the update call with nothing.
         */
        fun onDataSuccess(data: Unit) {
            cont.resume(Unit)
        }

        override fun onSuccess(data: Unit) {
            onDataSuccess(data)
        }

        /**
         * Error fields pass through unchanged, so callers see the service's own code.
         */
        override fun onError(errorCode: String?, errorMessage: String?) {
            cont.resumeWithException(CodedException(errorCode, errorMessage))
        }
    }

    // ── 内部辅助方法 ──

    /**
     * 将 SDK 原始 PanelDeviceBean 转换为 UI PanelDeviceItemUIBean
     *
     * @param bean SDK 原始面板设备 Bean
     * @return UI 展示用面板设备 Bean
     */
    private fun convertToUiBean(bean: PanelDeviceBean): PanelDeviceItemUIBean {
        // Arguments are positional, so their order must match the constructor's parameter order; a
        // swapped pair of same-typed fields would compile silently.
        return PanelDeviceItemUIBean(
            bean.panelDeviceId,
            bean.realDeviceId,
            bean.dpId,
            bean.name,
            bean.icon,
            bean.isOnline,
            bean.roomId,
            bean.sortOrder ?: 0,
        )
    }

    /**
     * 获取面板设备分组服务
     */
    private fun findSplitDeviceService(): AbsSplitDeviceService? {
        // The lookup key is the fully qualified class name, and the safe cast returns null both
        // when nothing is registered and when the registered object has another type.
        return ServiceManager.getInstance()
            .findService(AbsSplitDeviceService::class.java.name) as? AbsSplitDeviceService
    }

    /**
     * 获取首页卡片服务
     */
    private fun findHomeCardService(): AbsHomeCardService? {
        // Same lookup for the home-card service; addHomeCards turns a null result into
        // SERVICE_NOT_FOUND.
        return ServiceManager.getInstance()
            .findService(AbsHomeCardService::class.java.name) as? AbsHomeCardService
    }
}
