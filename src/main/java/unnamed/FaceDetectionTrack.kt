/*
 * Sends face-detection tracking events. Each public function passes a fixed event ID to
 * reportEvent, with an optional extras map for the result code or duration. On every call,
 * reportEvent looks up an AbsCameraEventReportService through MicroServiceManager and hands it the
 * event. A failed lookup, a failed send or a missing service is logged under TAG and swallowed, so
 * callers never get an exception.
 */
package unnamed

import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService
import com.calverex.smart.modular.annotation.ThingOptionalApi

@ThingOptionalApi
object FaceDetectionTrack {

    /**
     * 人脸识别埋点日志 TAG
     */
    private const val TAG = "ThingFaceDetectionTrack"

    // ─────────────────────────── 埋点事件 ───────────────────────────

    fun reportStart() {
        reportEvent(
            eventId = "thing_HguJhPPeMChISBv14kRwQjX3jcpXknvU"
        )

    }
    fun reportStop() {
        reportEvent(
            eventId = "thing_eQlydwcnvjMZryNGSX7fIMXOYWEUae2C"
        )
    }

    fun reportResult(resultCode: String) {
        reportEvent(
            eventId = "thing_rvKWb9yvl7jbVIzmrBWq7ivo7LtCTgiE",
            extra = mutableMapOf("result_code" to resultCode)
        )
    }

    fun reportSessionEnd() {
        reportEvent(
            eventId = "thing_hW5PiAvmjRXjdQFN23W8AItYHLAOMIMd"
        )
    }

    fun reportDuration(durationMs: Long) {
        reportEvent(
            eventId = "thing_7XDm3t9x5E1r9dTTCGIpOaX8l4vc4gK3",
            extra = mutableMapOf("duration_ms" to durationMs)
        )
    }

    // ─────────────────────────── 公共工具 ───────────────────────────

    /**
     * 统一上报入口，通过服务查找获取上报服务
     *
     * @param eventId 上报的埋点事件 ID
     * @param extra 可选的扩展参数
     */
    private fun reportEvent(
        eventId: String,
        extra: MutableMap<String, Any?> = mutableMapOf()
    ) {
        // The lookup is wrapped so a thrown error is logged with its stack trace. The return
        // inside getOrElse leaves reportEvent itself, because the lambda is inlined.
        val service = runCatching {
            ServiceLocator.findService(
                AbsCameraEventReportService::class.java.name
            ) as AbsCameraEventReportService?
        }.getOrElse { error ->
            L.errorWithTrace(TAG, "find report service failed, eventId=$eventId", error)
            return
        }

        if (service == null) {
            L.i(TAG, "report service unavailable, skip eventId=$eventId")
            return
        }


        // The same extra map is both sent and written into the log line, so its contents are
        // logged on success and on failure.
        runCatching { service.sendCommonEventLog(eventId, extra) }
            .onFailure { error ->
                L.errorWithTrace(TAG, "report failed, eventId=$eventId params=$extra", error)
            }.onSuccess {
                L.d(TAG, "reported eventId=$eventId params=$extra")

            }
    }
}
