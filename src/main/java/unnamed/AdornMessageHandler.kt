/*
 * Processes one parsed message: it drops duplicates and stale messages, and on HIDE_ACTION it
 * stops the overlay. Otherwise it copies message fields into the shared AdornState singleton and
 * resolves the idle, touch and action bundles through ZipBundleCache. The overlay is reapplied as
 * each bundle becomes ready. Each outcome is reported through AdornStatsReporter.
 */
package unnamed

import android.content.Context
import com.calverex.smart.desktop.adorn.mqtt.AdornMessage
import com.calverex.smart.desktop.adorn.overlay.OverlayController
import com.calverex.smart.desktop.adorn.resource.AdornManifest

object AdornMessageHandler {

    /**
     * 处理一条已解析的 AdorN 消息。
     *
     * @param fromQuery true 时跳过消息去重检查。
     */
    fun handleMessage(context: Context, msg: AdornMessage, fromQuery: Boolean = false) {
        // A message without data returns here before any dedupe or stats reporting.
        val data = msg.data ?: run {
            return
        }

        // 陈旧度检查：sendAt 是 Unix epoch 毫秒
        val ageMs = System.currentTimeMillis() - data.sendAt
        // 时钟偏移：sendAt 无效、在未来或超过 24 小时时视为偏移，不做过期判断。
        val clockSkewed = data.sendAt <= 0L || ageMs < 0 || ageMs > 24L * 60L * 60L * 1000L
        // Dedupe runs before the expiry check, so a repeat is reported as dropped_dup even when it
        // is also expired; queried messages never reach markSeen.
        if (!fromQuery && !MessageDeduper.markSeen(data.msgId)) {
            AdornStatsReporter.reportAdornResult(data, msg.action, "dropped_dup", ageMs, clockSkewed)
            return
        }

        // Example: with ageMs = 600000 and maxAgeMs = 300000 the message is dropped, but with
        // sendAt = 0 it counts as skewed and is kept; HIDE_ACTION is never expired.
        if (msg.action != "HIDE_ACTION" && !clockSkewed && ageMs > data.maxAgeMs) {
            AdornStatsReporter.reportAdornResult(
                data, msg.action, "dropped_expired", ageMs, clockSkewed
            )
            return
        }

        // 隐藏：停止悬浮窗并重置状态。
        if (msg.action == "HIDE_ACTION") {
            OverlayController.stop(context)
            AdornState.reset()
            AdornStatsReporter.reportAdornResult(data, msg.action, "executed", ageMs, clockSkewed)
            return
        }

        // 解析资源包需要 bizCode，缺失时放弃显示。
        val appContext = context.applicationContext
        val idleUrl = data.idleZip
        // This return happens after markSeen, so a repeat of this message is still dropped, and no
        // stats are sent for it.
        val bizCode = data.bizCode ?: run {
            return
        }

        // 阶段 1：先把消息内容写入 AdornState。
        AdornState.msgId = data.msgId
        AdornState.bubbles = data.bubbles
        AdornState.deeplink = data.deeplink
        AdornState.bodyWidthDp = data.bodyWidthDp

        // The flag is shared by the idle callback branches, so at most one of dropped_no_pkg or
        // executed is reported for this message.
        var statsReported = false

        // 阶段 2：解析 idle 包。未命中时上报一次 dropped_no_pkg；
        // 命中时记录目录并应用悬浮窗，应用成功后上报一次 executed。
        ZipBundleCache.resolve(appContext, bizCode, idleUrl) { result ->
            when (result) {
                is ZipBundleCache.CacheResult.Missing -> {
                    if (!statsReported) {
                        statsReported = true
                        AdornStatsReporter.reportAdornResult(data, msg.action, "dropped_no_pkg", ageMs, clockSkewed)
                    }
                }
                is ZipBundleCache.CacheResult.Ready        -> {
                    AdornState.idleDir = result.dir
                    // Executed is reported only when apply returns true; if it returns false,
                    // nothing is reported yet.
                    if (OverlayController.apply(appContext)) {
                        if (!statsReported) {
                            statsReported = true
                            val manifest = AdornManifest.load(result.dir)
                            AdornStatsReporter.reportAdornResult(
                                data, msg.action, "executed", ageMs, clockSkewed,
                                pkgHit = result.cacheHit, pkgVer = manifest?.version
                            )
                        }
                    }
                }
            }
        }

        // 阶段 3：可选的 touch 包，就绪后记录目录并重新应用悬浮窗。
        data.touchZip?.let { url ->
            ZipBundleCache.resolve(appContext, bizCode, url) { result ->
                if (result is ZipBundleCache.CacheResult.Ready) {
                    // Touch and action callbacks report no stats, and they may finish in any order
                    // relative to the idle bundle.
                    AdornState.touchDir = result.dir
                    OverlayController.apply(appContext)
                }
            }
        }

        // 阶段 4：可选的 action 包。先记录停留时长（默认 5000ms）与移动参数，
        //    就绪后记录目录、标记可见并重新应用悬浮窗。
        data.actionZip?.let { url ->
            AdornState.actionHoldMs = data.actionHoldMs ?: 5000L
            AdornState.move = data.move
            ZipBundleCache.resolve(appContext, bizCode, url) { result ->
                if (result is ZipBundleCache.CacheResult.Ready) {
                    AdornState.actionDir = result.dir
                    AdornState.actionVisible = true
                    OverlayController.apply(appContext)
                }
            }
        }
    }
}
