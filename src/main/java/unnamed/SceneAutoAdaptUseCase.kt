/*
 * Adds or replaces light-device and light-group actions in a room's existing light scenes when a
 * group is created, a room gains entities, or room relations change. The three public entry points
 * validate their inputs first: ids must be positive, there must be 1 to 9 entities and 1 to 200
 * scenes. Rejected inputs are reported to StatService. Accepted inputs reach startSceneAutoAdapt,
 * which creates a single-thread executor and a LightAutoAdaptSceneManager, initializes it, then
 * walks the scenes one at a time; saveAdaptedScene merges each fetched property map into a copy of
 * the scene and writes it back. The executor and manager are always closed before the caller's
 * onFinished runs, and a shared timestamp map keeps one group from being adapted twice within 30
 * seconds.
 *
 * Turns cloud results for light scenes into detail beans and runs each scene through the
 * auto-adapt model one scene at a time. SceneListCallback hands the converted list, or an error
 * text, to its lambda. Each SceneAdaptCallback handles one fetched detail on the executor: it
 * builds the model input, calls predict, and passes the converted output to onSceneAdapted. Then
 * it calls SceneAutoAdaptUseCase.adaptScenesFrom with the next index. Every outcome advances the
 * chain, including empty input, a predict error, a fetch failure or another exception. onComplete
 * and dbMovedItemList are only passed on unchanged.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.light.android.callback.IThingLightResultCallback
import com.calverex.light.android.scene.bean.ThingLightSceneActionBean
import com.calverex.light.android.scene.bean.ThingLightSceneBean
import com.calverex.sdk.scene.ThingLightSceneSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.light.autoadapter.scene.LightAutoAdaptSceneManager
import com.calverex.smart.light.scene.api.bean.LightSceneDetailBean
import com.calverex.smart.light.scene.api.repository.ILightSceneCreateRepository
import com.calverex.smart.light.scene.core.data.LightSceneDataManager
import com.calverex.smart.model.manager.api.AiModelManagerService
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.statapi.StatService
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private const val TAG = "ThingLightAutoAdaptSceneUseCase"

/**
 * Converts the fetched scene list into [LightSceneDetailBean]s and hands it, or an error text, to [callback].
 */
class SceneListCallback internal constructor(
    private val callback: (List<LightSceneDetailBean>?, String?) -> Unit,
) : IThingLightResultCallback<Any?> {
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list = (result as List<ThingLightSceneBean>?) ?: emptyList()
        val xs = list.map { LightSceneDetailBean(it) }
        callback(xs, null)
    }

    override fun onFailure(code: String?, detail: String?) {
        // Null parts print literally, for example "code=null detail=null".
        callback(null, "code=$code detail=$detail")
    }
}

/**
 * Adapts one fetched scene detail with the model on [executor], then continues with the next scene.
 */
class SceneAdaptCallback internal constructor(
    private val executor: Executor,
    private val useCase: SceneAutoAdaptUseCase,
    private val timestamp: Long,
    private val sceneDetailList: List<LightSceneDetailBean>,
    private val index: Int,
    private val dbMovedItemList: List<MovedItem>,
    private val sceneAutoAdaptManager: LightAutoAdaptSceneManager,
    private val onSceneAdapted: (sceneDetail: LightSceneDetailBean, predicted: Map<String, Any>) -> Unit,
    private val onComplete: () -> Unit,
    private val sceneBean: LightSceneDetailBean,
) : LightSceneDataManager.SceneDataListener {

    override fun onSuccess(result: Any?) {
        val bean = result as LightSceneDetailBean
        // Conversion, prediction and advancing run on the executor, not on the thread that
        // delivered the detail.
        executor.execute {
            try {
                val scene = SceneActionConverter.toModelInput(bean)
                if (scene.isEmpty()) {
                    L.w(TAG, "adaptSceneForNewRoom empty model input sceneId=${bean.id} code=${bean.code}")
                    advance(useCase, timestamp, sceneDetailList, index)
                    // Returning here skips the advance at the end of the block, so this scene
                    // advances the chain once.
                    return@execute
                }
                L.i(TAG, "scene input sceneId=${bean.id} code=${bean.code} actionCount=${scene.size}")
                val predictedScene = try {
                    sceneAutoAdaptManager.predict(JSON.toJSONString(scene))
                } catch (e: Exception) {
                    L.e(TAG, "scene adapt predict failed sceneId=${bean.id}", e)
                    advance(useCase, timestamp, sceneDetailList, index)
                    // Same as above: the chain has already advanced, so the block ends here.
                    return@execute
                }
                L.i(TAG, "scene output sceneId=${bean.id} code=${bean.code} predictedKeys=${predictedScene.keys}")
                val sceneOutput = SceneActionConverter.toSceneOutput(predictedScene)
                onSceneAdapted(bean, sceneOutput)
            } catch (e: Exception) {
                // Logs the id of the scene that was requested (sceneBean), not the fetched bean.
                L.e(TAG, "adaptSceneForNewRoom chain error sceneId=${sceneBean.id}", e)
            }
            advance(useCase, timestamp, sceneDetailList, index)
        }
    }

    override fun onFailure(code: String, detailMsg: String) {
        L.e(TAG, "getLightSceneDetailCloud failed code=$code msg=$detailMsg sceneId=${sceneBean.id}")
        // A failed detail fetch still moves to the next scene, so one bad scene does not stall the
        // rest.
        executor.execute { advance(useCase, timestamp, sceneDetailList, index) }
    }

    /**
     * Continues from index + 1; for example, a callback for index 2 starts the next step at index
     * 3.
     */
    private fun advance(
        useCase: SceneAutoAdaptUseCase,
        timestamp: Long,
        sceneDetailList: List<LightSceneDetailBean>,
        index: Int,
    ) = SceneAutoAdaptUseCase.adaptScenesFrom(
        useCase,
        timestamp,
        sceneDetailList,
        index + 1,
        dbMovedItemList,
        sceneAutoAdaptManager,
        executor,
        onSceneAdapted,
        onComplete,
    )
}

/**
 * 灯具场景自动适配（Use Case）
 *
 * ## 职责
 *
 * 当灯组新建、灯具/灯组分配到房间或房间关联关系变化时，
 * 自动为房间内已有灯光场景**新增/更新对应实体的执行器（actions）**，避免用户手动逐个场景编辑。
 * 核心交互链路：
 *
 * 1. **入口**：
 *    - `adaptSceneForCreatedGroup`、`adaptSceneForNewRoom`、`adaptSceneForRoomRelationChange` 共用
 *      [startSceneAutoAdapt] 链路，`traceFrom` 标识来源（1=房间关联变化，0=新建房间/创建灯组）。
 *
 * 2. **适配 + 保存**：
 *    - 逐个场景推理执行器属性；actions 中已存在同 entityId 的执行器则替换，否则追加，再回写场景。
 *
 * 3. **生命周期托管**：
 *    - 适配结束或初始化失败时统一经 [closeSceneAutoAdaptResources] 释放资源。
 */
class SceneAutoAdaptUseCase(
) {
    /**
     * Resolved on first use through ServiceLocator with a hard cast, so a missing or wrongly typed
     * service throws here instead of yielding null.
     */
    private val familyService by lazy { getFamilyService() }

    // -----------------------------
    // 新建灯组 —— 单组适配
    // -----------------------------

    /**
     * 新创建灯组时，自动适配该房间场景的 actions
     *
     * 执行路径：
     * 1. 前置校验（roomId/groupId 非法则直接跳过）
     * 2. 防重校验（同 groupId 30s 内跳过）
     * 3. 非仅开关的灯组只有单个成员时不执行适配；成员超过 9 个时跳过。
     * 4. 拉取房间场景列表，准入校验（场景列表为空或超过 200 则跳过并上报）。
     * 5. 构建 [MovedItem]（group 模式），委托 [startSceneAutoAdapt] 执行适配→回写→资源释放。
     *
     * @param onFinished 最终回调（成功或失败均触发）
     */
    fun adaptSceneForCreatedGroup(roomId: Long, groupId: Long, memberDevIds: List<String>, onFinished: () -> Unit) {
        // 边界：非法输入直接跳过。
        if (roomId <= 0L || groupId <= 0L) {
            // Every early return in these entry points calls onFinished exactly once, so the
            // caller always gets a completion even when nothing is adapted.
            L.w(TAG, "adaptSceneForCreatedGroup skip invalid roomId=$roomId groupId=$groupId")
            onFinished()
            return
        }
        // 防重守门：同一 groupId 在短时间内重复进入时直接跳过，避免重复适配/重复写场景。
        val processed = markGroupSeen(groupId)
        // markGroupSeen has already stamped this groupId, so another call for the same group
        // within 30 s returns false here even if this call stops at a later check.
        if (!processed) {
            L.i(TAG, "adaptSceneForCreatedGroup skip duplicated groupId=$groupId")
            onFinished()
            return
        }
        // A null home or a null homeId ends the call with only a warning; no stat report is sent.
        val home = familyService.currentHomeBean
        val homeId = home?.homeId
        if (homeId == null) {
            L.w(TAG, "adaptSceneForCreatedGroup skip no homeId")
            onFinished()
            return
        }
        // The group must already be in the SDK data cache; otherwise the call ends with an error
        // log.
        val groupBean = ThingHomeSdk.getDataInstance().getGroupBean(groupId)
        if (groupBean == null) {
            L.e(TAG, "adaptSceneForCreatedGroup groupBean null groupId=$groupId")
            onFinished()
            return
        }
        // 优先使用调用方传入的 memberDevIds，为空再回退 SDK 缓存中的组成员。
        val resolvedMemberDevIds = memberDevIds
            .filter { it.isNotBlank() }
            .ifEmpty {
                // Blank ids are dropped before the emptiness test. For example, ["", " "] becomes
                // empty, so the member ids are taken from the cached group's deviceBeans, and null
                // deviceBeans gives an empty list.
                groupBean.deviceBeans?.mapNotNull { device -> device.devId } ?: emptyList()
            }
        // A MovedItem in group mode has a null device and carries the group bean and its
        // displayOrder.
        val movedItem = MovedItem(null, groupBean, groupBean.displayOrder)
        val switchOnly = SceneActionConverter.isSwitchOnly(movedItem)
        // Worked cases: a non-switch-only group with 1 member is skipped, while a switch-only
        // group with 1 member goes on. A group with 0 resolved members also passes this check,
        // because only a size of exactly 1 is rejected.
        if (!switchOnly && resolvedMemberDevIds.size == 1) {
            L.i(TAG, "adaptSceneForCreatedGroup skip single member groupId=$groupId switchOnly=$switchOnly")
            onFinished()
            return
        }
        // This check applies whatever switchOnly is: 9 members pass, 10 are skipped without a stat
        // report.
        if (resolvedMemberDevIds.size > 9) {
            L.i(TAG, "adaptSceneForCreatedGroup skip oversize members=${resolvedMemberDevIds.size}")
            onFinished()
            return
        }
        // The scene list is keyed by the room id as a string, and a null result counts as an empty
        // list.
        val sceneAll = LightSceneDataManager.instance().getRoomScenes(roomId.toString())?.sceneList.orEmpty()
        // Scene counts of 0 or 201 and above are rejected. The report uses deviceCount 1 for the
        // single group and the default from value of 0.
        if (sceneAll.isEmpty() || sceneAll.size > 200) {
            L.i(TAG, "adaptSceneForCreatedGroup skip infer/save scenes=${sceneAll.size}")
            reportInvalidInput("lightScenes count is 0 or bigger than 200", deviceCount = 1, sceneCount = sceneAll.size)
            onFinished()
            return
        }
        L.i(TAG, "adaptSceneForCreatedGroup roomId=$roomId groupId=$groupId members=${resolvedMemberDevIds.size} scenes=${sceneAll.size} switchOnly=$switchOnly")
        // One repository per run; the save closure captures it, so every scene saved in this run
        // shares it.
        val sceneCreateRepository = SceneRepositoryImpl2()
        // The same single-item list goes both to the adaptation walk and to the save closure, so
        // each saved scene gets an action for exactly this group.
        startSceneAutoAdapt(
            homeId = homeId,
            sceneDetails = sceneAll,
            movedItems = listOf(movedItem),
            onSaveScene = { sceneHomeId, newSceneDetail, executorProperty ->
                saveAdaptedScene(
                    homeId = sceneHomeId,
                    resSceneDetail = newSceneDetail,
                    movedItems = listOf(movedItem),
                    executorProperty = executorProperty,
                    sceneCreateRepository = sceneCreateRepository
                )
            },
            onFinished = onFinished,
            onInitFailure = { errorMessage ->
                L.e(TAG, "adapt init failed: $errorMessage")
                onFinished()
            }
        )
    }

    // -----------------------------
    // 逐房间场景适配（单/多条目复用）
    // -----------------------------

    /**
     * 为指定房间新增灯光执行器
     *
     * 场景：房间内执行器增加后，逐个处理房间内每个场景，将新实体写入 actions。
     *
     * 执行路径：
     * 1. 校验移动实体列表非空且不超过 9 个
     * 2. 校验房间场景列表非空且不超过 200 个
     * 3. 逐个拉取场景详情 → 构造新 actions → 回写场景
     *
     * @param roomId 新房间 ID
     * @param movedItems 新增的移动项
     * @param onFinished 最终回调
     */
    fun adaptSceneForNewRoom(
        roomId: Long,
        movedItems: List<MovedItem>,
        onFinished: () -> Unit
    ) {
        // The scenes are read before validation so that the entity-count report below can be
        // logged next to them; that report still passes sceneCount 0.
        val sceneDetails = LightSceneDataManager.instance().getRoomScenes(roomId.toString())?.sceneList.orEmpty()
        // The entity count must be between 1 and 9; an empty list and a list of 10 are both
        // reported and skipped.
        if (movedItems.isEmpty() || movedItems.size > 9) {
            L.i(TAG, "adaptSceneForNewRoom skip infer/save moved=${movedItems.size}")
            reportInvalidInput(
                errorMsg = "device count is 0 or bigger than 9",
                deviceCount = movedItems.size,
                sceneCount = 0
            )
            onFinished()
            return
        }
        if (sceneDetails.isEmpty() || sceneDetails.size > 200) {
            L.i(TAG, "adaptSceneForNewRoom skip infer/save scenes=${sceneDetails.size}")
            reportInvalidInput(
                errorMsg = "lightScenes count is 0 or bigger than 200",
                deviceCount = movedItems.size,
                sceneCount = sceneDetails.size
            )
            onFinished()
            return
        }
        L.i(
            TAG,
            "adaptSceneForNewRoom input roomId=$roomId sceneCount=${sceneDetails.size} movedCount=${movedItems.size}"
        )
        // homeId is looked up only after both counts pass, so invalid inputs are reported even
        // when no home is available.
        val home = familyService.currentHomeBean
        val homeId = home?.homeId
        if (homeId == null) {
            L.w(TAG, "adaptSceneForNewRoom skip no homeId")
            onFinished()
            return
        }
        val sceneCreateRepository = SceneRepositoryImpl2()
        startSceneAutoAdapt(
            homeId = homeId,
            sceneDetails = sceneDetails,
            movedItems = movedItems,
            onSaveScene = { sceneHomeId, newSceneDetail, executorProperty ->
                saveAdaptedScene(
                    homeId = sceneHomeId,
                    resSceneDetail = newSceneDetail,
                    movedItems = movedItems,
                    executorProperty = executorProperty,
                    sceneCreateRepository = sceneCreateRepository
                )
            },
            onFinished = onFinished,
            onInitFailure = { errorMessage ->
                L.e(TAG, "adapt init failed: $errorMessage")
                onFinished()
            }
        )
    }

    /**
     * 房间关联关系变化后，拉取家庭下的灯光场景，筛出父区域为 [roomId] 且类型受支持的场景，
     * 把 [entityIdList] 对应的设备/灯组写入这些场景的 actions。
     */
    fun adaptSceneForRoomRelationChange(
        homeId: Long,
        roomId: Long,
        entityIdList: List<String>,
        onFinished: () -> Unit
    ) {
        // Non-positive ids end the call without a stat report, unlike the count checks below.
        if (homeId <= 0L || roomId <= 0L) {
            L.i(TAG, "adaptSceneForRoomRelationChange skip homeId=$homeId roomId=$roomId")
            onFinished()
            return
        }
        // This bound applies to the raw id list; ids that later fail to resolve only shrink the
        // list, so at most 9 entities ever reach the adaptation.
        if (entityIdList.isEmpty() || entityIdList.size > 9) {
            L.i(TAG, "adaptSceneForRoomRelationChange skip entityCount=${entityIdList.size}")
            reportInvalidInput(
                errorMsg = "device count is 0 or bigger than 9",
                deviceCount = entityIdList.size,
                sceneCount = 0,
                from = 1
            )
            onFinished()
            return
        }
        // The rest of the method runs inside the fetch callback. A non-null errMsg is the only
        // signal of failure, and it ends the call without a report.
        fetchAllLightScenes(homeId) { allScenes, errMsg ->
            if (errMsg != null) {
                L.e(TAG, "adaptSceneForRoomRelationChange fetch failed homeId=$homeId msg=$errMsg")
                onFinished()
                return@fetchAllLightScenes
            }
            // A null scene list becomes empty. Scenes are then kept only when their parentRegionId
            // equals the room id string and their sceneType is in sceneTypes.
            val scenes = filterScenesByRoom(allScenes.orEmpty(), roomId)
            if (scenes.isEmpty() || scenes.size > 200) {
                L.i(TAG, "adaptSceneForRoomRelationChange skip scenes=${scenes.size} roomId=$roomId")
                reportInvalidInput(
                    errorMsg = "lightScenes count is 0 or bigger than 200",
                    deviceCount = entityIdList.size,
                    sceneCount = scenes.size,
                    from = 1
                )
                onFinished()
                return@fetchAllLightScenes
            }
            // Resolution example: for ["d1", "123", "x9"], a cached device d1 gives a device item,
            // "123" is looked up as group 123, and "x9" (no device, not a number) is dropped.
            val movedItems = resolveMovedItems(entityIdList)
            // If every id was dropped, the report reuses the count message with deviceCount 0.
            if (movedItems.isEmpty()) {
                L.w(TAG, "adaptSceneForRoomRelationChange no resolved entities")
                reportInvalidInput(
                    errorMsg = "device count is 0 or bigger than 9", // 没有合法list
                    deviceCount = 0,
                    sceneCount = scenes.size,
                    from = 1
                )
                onFinished()
                return@fetchAllLightScenes
            }
            L.i(
                TAG,
                "adaptSceneForRoomRelationChange homeId=$homeId roomId=$roomId sceneCount=${scenes.size} movedCount=${movedItems.size}"
            )
            val sceneCreateRepository = SceneRepositoryImpl2()
            // traceFrom 1 marks this path in the stat attributes; the other entry points use the
            // default 0.
            startSceneAutoAdapt(
                homeId = homeId,
                sceneDetails = scenes,
                movedItems = movedItems,
                onSaveScene = { sceneHomeId, newSceneDetail, executorProperty ->
                    saveAdaptedScene(
                        homeId = sceneHomeId,
                        resSceneDetail = newSceneDetail,
                        movedItems = movedItems,
                        executorProperty = executorProperty,
                        sceneCreateRepository = sceneCreateRepository
                    )
                },
                onFinished = onFinished,
                onInitFailure = { errorMessage ->
                    L.e(TAG, "adapt init failed: $errorMessage")
                    onFinished()
                },
                traceFrom = 1
            )
        }
    }

    /**
     * 遍历房间场景列表，逐条适配。
     *
     * 递归串行遍历：每条场景拉取详情后回调 [onDetail]，再处理下一条；
     * 全部处理完成后回调 [onFinished]。
     */
    private fun adaptSceneForAllScenes(
        homeId: Long,
        sceneDetails: List<LightSceneDetailBean>,
        startIndex: Int,
        movedItems: List<MovedItem>,
        facade: LightAutoAdaptSceneManager,
        executor: Executor,
        onDetail: (LightSceneDetailBean, Map<String, Any>) -> Unit,
        onFinished: () -> Unit,
    ) {
        // Ends the walk. An empty list finishes immediately, and each step advances startIndex by
        // one until it passes the last scene.
        if (startIndex >= sceneDetails.size) {
            onFinished()
            return
        }
        val scene = sceneDetails[startIndex]
        val sceneId = scene.id
        // A null code becomes an empty string, and that scene is skipped below.
        val code = scene.code ?: ""

        L.i(TAG, "adaptSceneForNewRoom ${startIndex + 1}/${sceneDetails.size} sceneId=$sceneId")
        if (code.isNotEmpty()) {
            // The detail fetch is asynchronous, and SceneAdaptCallback starts the next index only
            // after this one reports back. Scenes are therefore processed strictly in order, with
            // one request outstanding at a time.
            LightSceneDataManager.instance().getSceneDetail(homeId, code, unnamed.SceneAdaptCallback(
                executor = executor,
                useCase = this,
                timestamp = homeId,
                sceneDetailList = sceneDetails,
                index = startIndex,
                dbMovedItemList = movedItems,
                sceneAutoAdaptManager = facade,
                onSceneAdapted = onDetail,
                onComplete = onFinished,
                sceneBean = scene
            ))
        } else {
            L.w(TAG, "adaptSceneForNewRoom skip scene without code id=$sceneId")
            // Scenes without a code advance to the next index synchronously, without any fetch or
            // save.
            adaptSceneForAllScenes(
                homeId = homeId,
                sceneDetails = sceneDetails,
                startIndex = startIndex + 1,
                movedItems = movedItems,
                facade = facade,
                executor = executor,
                onDetail = onDetail,
                onFinished = onFinished
            )
        }
    }

    // -----------------------------
    // 构造新 actions → 回写场景
    // -----------------------------

    /**
     * 单场景执行器属性推理完成后触发：构造新 actions → 调用 [ILightSceneCreateRepository.updateLightScene] 回写。
     *
     * 新 actions = 原有 actions + MovedItem 对应执行器（同 entityId 原位替换，否则追加）。
     */
    private fun saveAdaptedScene(
        homeId: Long,
        resSceneDetail: LightSceneDetailBean,
        movedItems: List<MovedItem>,
        executorProperty: Map<String, Any>,
        sceneCreateRepository: ILightSceneCreateRepository
    ) {
        // With no moved items there is nothing to merge, so no write is made.
        if (movedItems.isEmpty()) {
            return
        }

        // The existing actions are copied into a new list, and null actions start it empty, so
        // resSceneDetail.actions itself is never modified.
        val newActions = mutableListOf(*(resSceneDetail.actions?.toTypedArray() ?: emptyArray()))

        // Items whose entityId is null are skipped and add no action.
        movedItems.forEach { item ->
            val entityId = item.entityId ?: return@forEach
            val action = ThingLightSceneActionBean()
            action.entityId = entityId
            action.entityName = item.entityName
            // The executor type comes only from isGroup: groups get "lightGroup" and devices get
            // "lightDevice".
            action.actionExecutor = if (item.isGroup) "lightGroup" else "lightDevice"

            // The same property map for the scene is converted separately for each item, so each
            // action gets its own executorProperty.
            val converted = SceneActionConverter.convertExecutorProperty(item, executorProperty)
            action.executorProperty = converted

            // Merge example: actions [A(e1), B(e2)] with moved e2 and e3 give [A, B'(e2), C(e3)].
            // A match is replaced in place, keeping its position, and a new entity is appended. If
            // two moved items share an entityId, the later one replaces the earlier one.
            val existingIndex = newActions.indexOfFirst { it.entityId == entityId }
            if (existingIndex >= 0) {
                newActions[existingIndex] = action
            } else {
                newActions.add(action)
            }
        }

        // 回写前做深拷贝，避免改动传入的场景详情对象。
        val newSceneDetail = JSON.parseObject(JSON.toJSONString(resSceneDetail), LightSceneDetailBean::class.java).apply {
            // ArrayList gives the copied bean its own list rather than the working list built
            // above.
            this.actions = ArrayList(newActions)
        }
        L.i(TAG, "auto-adapt saved sceneId=${resSceneDetail.id} code=${resSceneDetail.code}")
        // The callback argument is null, so nothing here waits for or reacts to the write's
        // result, and the walk moves on right after this call.
        sceneCreateRepository.updateLightScene(homeId, newSceneDetail, null)
    }

    /**
     * parentRegionId is a string, so the room id is compared in string form. Scene types outside
     * 3, 4, 6 and 7 are dropped.
     */
    private fun filterScenesByRoom(scenes: List<LightSceneDetailBean>, roomId: Long): List<LightSceneDetailBean> {
        val targetRoomId = roomId.toString()
        return scenes.filter { scene ->
            scene.parentRegionId == targetRoomId && sceneTypes.contains(scene.sceneType)
        }
    }

    /**
     * 通过实体 ID 列表反查灯具/灯组，构造 [MovedItem] 列表。
     * 先按灯具 ID 查，查不到再当灯组 ID 查（Long 转换）。
     */
    private fun resolveMovedItems(entityIdList: List<String>): List<MovedItem> {
        // The output follows the order of entityIdList, minus the ids that could not be resolved.
        val list = mutableListOf<MovedItem>()
        entityIdList.forEach { id ->
            val device = ThingHomeSdk.getDataInstance().getDeviceBean(id)
            val item = if (device != null) {
                MovedItem(device, null, device.displayOrder)
            } else {
                val groupId = id.toLongOrNull() ?: return@forEach
                val group = ThingHomeSdk.getDataInstance().getGroupBean(groupId)
                    ?: return@forEach
                MovedItem(null, group, group.displayOrder)
            }
            list.add(item)
        }
        return list
    }

    /**
     * 从模型管理服务获取 traceId，缺失或为空时本地生成 UUID。
     */
    private fun getTraceId(): String {
        // Any Throwable from the lookup or the call, and any null or blank result, falls back to a
        // new random UUID. Separate calls may therefore return different ids.
        val modelTraceId = try {
            (ServiceLocator.getService(AiModelManagerService::class.java.name) as? AiModelManagerService)
                ?.z2()
        } catch (t: Throwable) {
            null
        }
        return modelTraceId?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString()
    }

    /**
     * 场景详情拉取回调：成功时在 [executor] 上回调 [onDetail]，
     * 无论成功或失败都继续适配下一条场景。
     */
    private class SceneAdaptCallback(
        private val executor: Executor,
        private val useCase: SceneAutoAdaptUseCase,
        private val homeId: Long,
        private val sceneDetails: List<LightSceneDetailBean>,
        private val startIndex: Int,
        private val movedItems: List<MovedItem>,
        private val facade: LightAutoAdaptSceneManager,
        private val onDetail: (LightSceneDetailBean, Map<String, Any>) -> Unit,
        private val onFinished: () -> Unit,
        private val scene: LightSceneDetailBean,
    ) : IThingDataCallback<HashMap<String, Any>> {
        /**
         * The success path posts to the single-thread executor. The save triggered by onDetail and
         * the start of the next fetch therefore both run on that one worker, one after the other.
         */
        override fun onSuccess(result: HashMap<String, Any>) {
            executor.execute {
                onDetail(scene, result)
                adaptNext()
            }
        }

        /**
         * The error path logs the failure and advances directly on the calling thread without
         * posting to the executor, so no save happens for this scene.
         */
        override fun onError(errorCode: String?, errorMessage: String?) {
            L.e(TAG,
                "adaptSceneForNewRoom pull detail fail sceneId=${scene.id} code=$errorCode, msg=$errorMessage"
            )
            adaptNext()
        }

        /**
         * Each callback instance is bound to one index. Advancing passes all of the walk's state
         * on unchanged, with startIndex plus one.
         */
        private fun adaptNext() {
            useCase.adaptSceneForAllScenes(
                homeId = homeId,
                sceneDetails = sceneDetails,
                startIndex = startIndex + 1,
                movedItems = movedItems,
                facade = facade,
                executor = executor,
                onDetail = onDetail,
                onFinished = onFinished
            )
        }
    }

    /**
     * 上报无效输入；from 为调用入口（0=新建房间/创建组，1=房间关联变化）。
     */
    private fun reportInvalidInput(errorMsg: String, deviceCount: Int, sceneCount: Int, from: Int = 0) {
        // The whole report is wrapped in a try, so a failure here is only logged and the entry
        // points still reach onFinished.
        try {
            val statService = ServiceLocator.getService(StatService::class.java.name) as? StatService
            if (statService == null) {
                L.w(TAG, "reportInvalidInput no StatService")
                return
            }
            // The attributes get a fresh traceId from getTraceId, the caller's from value, both
            // counts, a fixed error code and the message, and are then turned into a map.
            val attributes = ReportAttributes().apply {
                traceId = getTraceId()
                this.from = from
                this.deviceCount = deviceCount
                this.sceneCount = sceneCount
                error_code = 3001
                error_msg = errorMsg
            }.toMap()
            // Sent under a fixed event id string; the same attributes map is also logged.
            statService.A2("thing_qbwpX5zfbKOSjD4jz1tPv61rqrhGX7iV", attributes)

            L.i(TAG, "reportInvalidInput attrs=$attributes")
        } catch (t: Throwable) {
            L.w(TAG, "reportInvalidInput failed", t) // 只记录
        }
    }

    /**
     * 拉取家庭下指定类型的全部灯光场景。
     */
    private fun fetchAllLightScenes(
        homeId: Long,
        callback: (List<LightSceneDetailBean>?, String?) -> Unit
    ) {
        // sceneTypes is passed to the fetch and checked again locally in filterScenesByRoom.
        ThingLightSceneSdk.getThingLightSceneManagerInstance()
            .getAllLightSceneList(
                homeId,
                sceneTypes,
                SceneListCallback(callback))
    }

    /**
     * 启动灯光场景自动适配完整链路：过滤预置场景 → 初始化适配器 → 逐条适配 → 释放资源。
     */
    private fun startSceneAutoAdapt(
        homeId: Long,
        sceneDetails: List<LightSceneDetailBean>,
        movedItems: List<MovedItem>,
        onSaveScene: (Long, LightSceneDetailBean, Map<String, Any>) -> Unit,
        onFinished: () -> Unit,
        onInitFailure: (String) -> Unit,
        traceFrom: Int = 0,
    ) {
        // Preset scenes are excluded. If nothing remains, the call finishes without creating an
        // executor or initializing, and sends no report.
        val filterSceneDetails = sceneDetails.filterNot { it.isPresetOrNot }
        if (filterSceneDetails.isEmpty()) {
            L.i(TAG, "startSceneAutoAdapt no scene after preset filter from=$traceFrom")
            onFinished()
            return
        }
        // A new executor is created for each run and shut down in closeSceneAutoAdaptResources
        // when the run ends by either path.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        val facade = LightAutoAdaptSceneManager()
        val sceneKey = getSceneKey()
        val traceId = getTraceId()
        val attributes = ReportAttributes().apply {
            this.traceId = traceId
            this.from = traceFrom
            // sceneCount is the count before preset filtering, while the walk uses only the
            // filtered list.
            this.sceneCount = sceneDetails.size
            this.deviceCount = movedItems.size
        }
        L.i(
            TAG,
            "startSceneAutoAdapt init homeId=$homeId sceneCount=${sceneDetails.size} adaptCount=${filterSceneDetails.size}" +
                " movedCount=${movedItems.size} from=$traceFrom traceId=$traceId agentKey=$sceneKey"
        )
        // 成功分支统一收尾：释放资源并继续业务回调。
        val finishAdapt: () -> Unit = {
            closeSceneAutoAdaptResources(facade, executor)
            onFinished()
        }
        // 异常分支统一收尾：释放资源并把错误消息抛给上层。
        val failInit: (String) -> Unit = { errorMessage ->
            closeSceneAutoAdaptResources(facade, executor)
            onInitFailure(errorMessage)
        }
        try {
            val application = ServiceLocator.getApplication()
            // If initialization succeeds, the walk starts at index 0 over the filtered scenes. If
            // it fails through the override a, the run goes to failInit.
            facade.i(
                application,
                executor,
                false,
                object : LightAutoAdaptSceneManager.OnInitCallback {
                    override fun onInitSuccess() {
                        // The detail walk forwards each scene and its property map to onSaveScene
                        // with this run's homeId.
                        adaptSceneForAllScenes(
                            homeId = homeId,
                            sceneDetails = filterSceneDetails,
                            startIndex = 0,
                            movedItems = movedItems,
                            facade = facade,
                            executor = executor,
                            onDetail = { newSceneDetail, executorProperty ->
                                onSaveScene.invoke(homeId, newSceneDetail, executorProperty)
                            },
                            onFinished = finishAdapt
                        )
                    }

                    override fun a(errorMessage: String) {
                        failInit(errorMessage)
                    }
                },
                sceneKey,
                traceId,
                false,
                1,
                attributes
            )
        } catch (t: Throwable) {
            // A synchronous throw during init is handled like an init failure: resources are
            // closed and onInitFailure receives the message, or a default text if the message is
            // null.
            L.e(TAG, "startSceneAutoAdapt init threw", t)
            failInit(t.message ?: "startSceneAutoAdapt init failed")
        }
    }

    /**
     * 获取自动适配使用的 agentKey；支持 schema 模型时按 app_scheme 区分。
     */
    private fun getSceneKey(): String {
        // When the feature flag is off, or no app_scheme string resource exists, the base key is
        // used. For example, an app_scheme of "abc" gives "light_auto_scene_ABC".
        if (!FeatureFlags.isEnabled("is_support_schema_model", false)) {
            return "light_auto_scene"
        }
        val application = ServiceLocator.getApplication()
        val resId = application.resources.getIdentifier("app_scheme", "string", application.packageName)
        if (resId == 0) {
            return "light_auto_scene"
        }
        val appScheme = application.getString(resId)
        return "light_auto_scene_${appScheme.uppercase()}"
    }

    /**
     * 统一关闭门面和执行线程池，避免重复堆积未释放资源。
     */
    private fun closeSceneAutoAdaptResources(
        facade: LightAutoAdaptSceneManager,
        executor: ExecutorService,
    ) {
        // Each close runs in its own runCatching, so a failing facade close still lets the
        // executor be shut down. shutdown() lets already submitted tasks finish but accepts no new
        // ones.
        runCatching {
            facade.f()
        }.onFailure {
            L.w(TAG, "closeSceneAutoAdaptResources facade.close failed", it)
        }
        runCatching {
            executor.shutdown()
        }.onFailure {
            L.w(TAG, "closeSceneAutoAdaptResources executor.shutdown failed", it)
        }

    }

    companion object {
        private const val TAG = "ThingLightAutoAdaptSceneUseCase"

        /** Goes on with the walk of [sceneDetailList] at [index] (timestamp: the run's home id). */
        fun adaptScenesFrom(
            useCase: SceneAutoAdaptUseCase,
            timestamp: Long,
            sceneDetailList: List<LightSceneDetailBean>,
            index: Int,
            dbMovedItemList: List<MovedItem>,
            sceneAutoAdaptManager: LightAutoAdaptSceneManager,
            executor: Executor,
            onSceneAdapted: (LightSceneDetailBean, Map<String, Any>) -> Unit,
            onComplete: () -> Unit,
        ) = useCase.adaptSceneForAllScenes(
            timestamp, sceneDetailList, index, dbMovedItemList, sceneAutoAdaptManager, executor, onSceneAdapted, onComplete
        )
        /**
         * Window used by markGroupSeen; a repeat that arrives exactly 30000 ms later is still
         * treated as a duplicate.
         */
        private const val DEDUP_WINDOW_MS = 30000L
        /**
         * Shared by all instances in the process and touched only inside the synchronized
         * markGroupSeen.
         */
        private val groupTimestamps = HashMap<Long, Long>()
        /**
         * Scene types accepted both by the fetch in fetchAllLightScenes and by the local room
         * filter.
         */
        private val sceneTypes = arrayListOf(3, 4, 6, 7)

        private fun getFamilyService(): AbsFamilyService =
            ServiceLocator.getService(AbsFamilyService::class.java.name) as AbsFamilyService

        /**
         * 同一 groupId 在去重窗口内只放行一次；同时清理已过期的记录。
         */
        @Synchronized
        private fun markGroupSeen(groupId: Long): Boolean {
            // Trace with a stamp at t=0: a call at 20000 returns false. A call at 30001 first
            // purges the entry (30001 > 30000), then restamps and returns true. Expired entries of
            // other groups are purged on every call, so the map holds only entries from the last
            // 30 s.
            val now = System.currentTimeMillis()
            groupTimestamps.entries.removeAll { now - it.value > DEDUP_WINDOW_MS }
            val lastAt = groupTimestamps[groupId]
            if (lastAt != null && now - lastAt <= DEDUP_WINDOW_MS) {
                return false
            }
            groupTimestamps[groupId] = now
            return true
        }
    }

}
