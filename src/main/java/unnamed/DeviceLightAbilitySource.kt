/*
 * Turns a callback-based query for light advanced-ability functions into a suspend call. The
 * coroutine stays suspended until the business listener answers, then resumes with the returned
 * list or throws. A cancellation hook only logs a warning.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.source.DeviceDataSource
import com.calverex.smart.scene.source.bean.LightAdvancedAbilityFunctionBean
import javax.inject.Singleton
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class DeviceLightAbilitySource : DeviceDataSource {

    /**
     * One business instance is created per source and reused for every query.
     */
    private val repository: BusinessRequester = BusinessRequester()

    @ExperimentalCoroutinesApi
    override suspend fun fetchLightAbilityFunctions(
        bizId: String,
        bizType: Int,
        libTypes: String
    ): List<LightAdvancedAbilityFunctionBean>? =
        suspendCancellableCoroutine { continuation ->
            repository.queryRuleFunctionList(
                bizId,
                bizType,
                libTypes,
                object : Business.ResultListener<ArrayList<LightAdvancedAbilityFunctionBean>> {
                    // The exception carries the response's error code and message; a null response
                    // puts the text "null" in both.
                    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<LightAdvancedAbilityFunctionBean>?, apiName: String?) {
                        continuation.resumeWithException(Exception("getLightAdvancedAbilityFunction onFailure, errorCode: ${bizResponse?.errorCode}, errorMsg: ${bizResponse?.errorMsg}"))
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<LightAdvancedAbilityFunctionBean>?, apiName: String?) {
                        // A null result from the listener reaches the caller as null, not as an
                        // empty list.
                        continuation.resume(bizResult,onCancellation = null)
                    }
                }
            )
            // Registered after the request is issued, so cancellation is only logged.
            continuation.invokeOnCancellation {
                L.w("Business", "DeviceRemoteDataSource cancel Method:getLightAdvancedAbilityFunction while this function was suspended")
            }
        }
}
