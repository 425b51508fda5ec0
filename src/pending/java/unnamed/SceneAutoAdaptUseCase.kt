/*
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
import com.calverex.light.android.scene.bean.ThingLightSceneBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.light.autoadapter.scene.LightAutoAdaptSceneManager
import com.calverex.smart.light.scene.api.bean.LightSceneDetailBean
import com.calverex.smart.light.scene.core.data.LightSceneDataManager
import java.util.concurrent.Executor

private const val TAG = "ThingLightAutoAdaptSceneUseCase"

/**
 * Converts the fetched scene list into [LightSceneDetailBean]s and hands it, or an error text, to [callback].
 */
class SceneListCallback internal constructor(
    private val callback: (List<LightSceneDetailBean>?, String?) -> Unit,
) : IThingLightResultCallback {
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
    private val onSceneAdapted: (sceneDetail: LightSceneDetailBean, predicted: Map<String, Any?>) -> Unit,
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
