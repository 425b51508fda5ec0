/*
 * A WorkManager job that rebuilds a ThingCall from its input data and hands it, with title,
 * content and url, to AiToyCallHandler on the main thread. The worker thread blocks on a
 * CountDownLatch until that posted block finishes or five seconds pass.
 */
package com.calverex.smart.ai.toy.call.incoming

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alibaba.fastjson.JSON
import com.calverex.smart.call.module.api.bean.ThingCall
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import unnamed.AiToyCallHandler
import unnamed.CallModuleLog

/**
 * AI Toy 通话 Worker，从 inputData 解析通话信息并在主线程处理。
 */
class AiToyCallWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val tag = "AiToyCall_Worker"

    override fun doWork(): Result {
        CallModuleLog.info(tag, "doWork start")

        // A missing call JSON fails the job before any parsing or posting happens.
        val callJson = inputData.getString("key_call_json") ?: run {
            CallModuleLog.error(tag, "callJson is null")
            return Result.failure()
        }

        // Malformed JSON also yields failure, because the fastjson exception is caught and logged.
        val call: ThingCall = try {
            JSON.parseObject(callJson, ThingCall::class.java)
        } catch (e: Exception) {
            CallModuleLog.error(tag, "parse ThingCall failed: ${e.message}")
            return Result.failure()
        }

        // An absent title or content becomes an empty string, while url stays nullable.
        val title = inputData.getString("key_title") ?: ""
        val content = inputData.getString("key_content") ?: ""
        val url = inputData.getString("key_url")

        CallModuleLog.info(tag, "doWork call=$call title=$title")

        val appCtx = applicationContext
        val latch = CountDownLatch(1)
        // 使用 post 切到主线程执行
        Handler(Looper.getMainLooper()).post {
            try {
                AiToyCallHandler.instance.startCall(appCtx, call, title, content, url)
            } catch (e: Exception) {
                CallModuleLog.error(tag, "onStartCommand failed: ${e.message}")
            } finally {
                // Counting down in finally releases the waiting worker even when startCall throws.
                latch.countDown()
            }
        }
        // 等待主线程执行完成，最长 5 秒
        latch.await(5, java.util.concurrent.TimeUnit.SECONDS)
        // Success is returned whether startCall finished, threw, or the five-second wait ran out.
        CallModuleLog.info(tag, "doWork done")
        return Result.success()
    }
}
