/*
 * Decides whether each gated feature is on. Every flag getter returns true when the debug value
 * captured at initialisation is true. Otherwise it asks the inherited string-keyed isEnabled about
 * the feature's config field. Each getter re-evaluates on every read and logs its result at debug
 * level, and all logging goes through one TagLogger.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable

/**
 * 灰度门禁：控制各项新功能开关
 *
 * Debug 环境（SmartApiFacade.isEnvDebug() == true）默认开启所有功能，
 * 否则按各功能的灰度配置字段判断。
 */
object GrayStrategyGate : BaseLogStrategy("miniApp:AndroidGrayStrategy"), Loggable {
    private val logger = TagLogger(tag = "GZLMiniAppGrayRule")
    /**
     * This is read once when the object is initialised, so a later change to the debug environment
     * does not affect any getter.
     */
    private val defaultEnabled: Boolean = SmartApiFacade.isEnvDebug()

    /**
     * 预下载灰度
     * 灰度配置字段 preDownloadGray
     */
    val isPreDownloadGrayEnabled: Boolean
        get() {
            // Because || short-circuits, the config field is never queried while defaultEnabled is
            // true.
            val result = defaultEnabled || isEnabled("preDownloadGray")
            // The level is checked first so the message string is only built when debug logging is
            // on.
            if (isEnabled(LogLevel.D)) {
                logD("preDownloadGray=$result")
            }
            return result
        }

    /**
     * 延迟后台同步
     * 灰度配置字段 enableDelayedBgSync
     */
    val isDelayedBgSyncEnabled: Boolean
        get() {
            val result = defaultEnabled || isEnabled("enableDelayedBgSync")
            if (isEnabled(LogLevel.D)) {
                logD("enableDelayedBgSync=$result")
            }
            return result
        }

    /**
     * 小程序包更新时等待 i18n 文件
     * 灰度配置字段 enableWaitI18nOnPackageUpdate
     */
    val isWaitI18nOnPackageUpdateEnabled: Boolean
        get() {
            val result = defaultEnabled || isEnabled("enableWaitI18nOnPackageUpdate")
            if (isEnabled(LogLevel.D)) {
                logD("enableWaitI18nOnPackageUpdate=$result")
            }
            return result
        }

    /**
     * 启用新 WebView 池
     * 灰度配置字段 useNewWebViewPoolGray
     */
    val isNewWebViewPoolEnabled: Boolean
        get() {
            val result = defaultEnabled || isEnabled("useNewWebViewPoolGray")
            if (isEnabled(LogLevel.D)) {
                logD("useNewWebViewPool=$result")
            }
            return result
        }

    /**
     * 新启动器
     * 灰度配置字段 launcherV2Gray
     */
    val isLauncherV2Enabled: Boolean
        get() {
            val result = defaultEnabled || isEnabled("launcherV2Gray")
            if (isEnabled(LogLevel.D)) {
                logD("launcherV2Gray=$result")
            }
            return result
        }

    // 始终开启
    val isAlwaysEnabled: Boolean get() = true

    /**
     * Every log override delegates to logger, so the level checks and messages use its tag rather
     * than the one passed to the base class.
     */
    override fun isEnabled(level: LogLevel): Boolean {
        return logger.isEnabled(level)
    }

    override fun logD(message: String) {
        logger.logD(message)
    }

    override fun logV(message: String) {
        logger.logV(message)
    }

    override fun logI(message: String) {
        logger.logI(message)
    }

    override fun logW(message: String) {
        logger.logW(message)
    }

    override fun logE(message: String) {
        logger.logE(message)
    }

    override fun logE(ex: Exception, message: String) {
        logger.logE(ex, message)
    }
}
