/*
 * Wraps the callback-based request that marks an AI to-do item complete into a suspend function
 * returning a Result. The request posts the to-do id and the current home id, and each listener
 * callback resumes the coroutine only while it is still active, so a late reply after cancellation
 * is dropped.
 */
package com.calverex.smart.home.adv.card.remind

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AIRemindBusiness : Business() {

    suspend fun completeSuspend(todoId: String): Result<Boolean> = suspendCancellableCoroutine { cont ->
        val params: ThingApiParams = ApiParams("m.life.ai.todos.complete", "1.0")
        params.putPostData("todoId", todoId)
        // The safe call makes gid null whenever serviceOf finds no family service.
        params.putPostData("gid", serviceOf(AbsFamilyService::class)?.getCurrentHomeId())

        // Cancelling the coroutine drops the pending requests of this business
        cont.invokeOnCancellation { cancelAll() }

        asyncRequestBoolean(params, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                if (cont.isActive) {
                    // The failure carries the response's message and code, both null when no
                    // response object was delivered.
                    cont.resume(Result.Failure(bizResponse?.errorMsg, bizResponse?.errorCode))
                }
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                if (cont.isActive) {
                    // A null business result is reported as a successful false rather than as a
                    // failure.
                    cont.resume(Result.Success(bizResult ?: false))
                }
            }
        })
    }
}
