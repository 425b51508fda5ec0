/*
 * Wraps the callback-based requests of SceneAppRemoteSource as suspend functions. Each method
 * suspends in suspendCancellableCoroutine and gives the remote call a listener that holds the
 * continuation. The listener resumes exactly once: with the result on success, or with an
 * Exception carrying the server's error message on failure.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.home.tab.app.bean.SceneAppDeleteReq
import com.calverex.smart.scene.home.tab.app.bean.SceneAppListReq
import com.calverex.smart.scene.home.tab.app.bean.SceneAppListRsp
import com.calverex.smart.scene.home.tab.app.bean.SceneAppTemplateListReq
import com.calverex.smart.scene.home.tab.app.bean.SceneAppTemplateListRsp
import com.calverex.smart.scene.home.tab.app.source.ISceneAppDataSource

import javax.inject.Singleton

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Scene App 数据源实现
 */
@Singleton
class SceneAppDataSourceImpl : ISceneAppDataSource {
    
    /**
     * A single remote source is shared by all three operations of this instance.
     */
    private val remoteSource = SceneAppRemoteSource()
    
    override suspend fun loadTemplateList(req: SceneAppTemplateListReq): SceneAppTemplateListRsp? {
        // The caller stays suspended until TemplateListCallback resumes. A failure is thrown here
        // as an Exception, while a success may still return null.
        return suspendCancellableCoroutine { continuation ->
            remoteSource.loadTemplateList(req, TemplateListCallback(continuation))
        }
    }
    
    override suspend fun loadAppList(req: SceneAppListReq): SceneAppListRsp? {
        // Works like loadTemplateList, with AppListCallback choosing between a nullable response
        // and a thrown Exception.
        return suspendCancellableCoroutine { continuation ->
            remoteSource.loadAppList(req, AppListCallback(continuation))
        }
    }
    
    override suspend fun deleteApp(req: SceneAppDeleteReq): Boolean {
        // The label "deleteApp" appears in the failure log and in the fallback message "deleteApp
        // failed".
        return suspendCancellableCoroutine { continuation ->
            remoteSource.deleteApp(req, BooleanResultCallback("deleteApp", continuation))
        }
    }
    
    companion object
    
    /**
     * 布尔结果回调
     */
    private class BooleanResultCallback(
        private val operation: String,
        private val continuation: CancellableContinuation<Boolean>
    ) : Business.ResultListener<Boolean> {
        override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
            // A null result becomes false, so a successful delete never yields null.
            continuation.resume(result ?: false)
        }
        
        override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
            L.e("SceneAppDataSource", "$operation onFailure: apiName=${apiName}, errorCode=${bizResponse?.errorCode}, errorMsg=${bizResponse?.errorMsg}")
            // Uses the server's errorMsg when present. If the response or its message is null, it
            // falls back to the operation name plus " failed".
            continuation.resumeWithException(
                Exception(bizResponse?.errorMsg ?: "$operation failed")
            )
        }
    }
    /**
     * Resumes with the template response unchanged, or logs the error code and message and then
     * throws.
     */
    private class TemplateListCallback(
        private val continuation: CancellableContinuation<SceneAppTemplateListRsp?>
    ) : Business.ResultListener<SceneAppTemplateListRsp> {
        override fun onSuccess(bizResponse: BusinessResponse?, result: SceneAppTemplateListRsp?, apiName: String?) {
            continuation.resume(result)
        }
        
        override fun onFailure(bizResponse: BusinessResponse?, result: SceneAppTemplateListRsp?, apiName: String?) {
            L.e("SceneAppDataSource", "loadTemplateList onFailure: errorCode=${bizResponse?.errorCode}, errorMsg=${bizResponse?.errorMsg}")
            continuation.resumeWithException(
                Exception(bizResponse?.errorMsg ?: "loadTemplateList failed")
            )
        }
    }
    
    /**
     * App 列表回调
     */
    private class AppListCallback(
        private val continuation: CancellableContinuation<SceneAppListRsp?>
    ) : Business.ResultListener<SceneAppListRsp> {
        override fun onSuccess(bizResponse: BusinessResponse?, result: SceneAppListRsp?, apiName: String?) {
            continuation.resume(result)
        }
        
        override fun onFailure(bizResponse: BusinessResponse?, result: SceneAppListRsp?, apiName: String?) {
            // Nothing is logged on this path. The fallback text is "loadList failed".
            continuation.resumeWithException(
                Exception(bizResponse?.errorMsg ?: "loadList failed")
            )
        }
    }
}
