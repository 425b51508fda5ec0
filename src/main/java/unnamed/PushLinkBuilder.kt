/*
 * Builds the web chat page address with push query parameters and starts push registration.
 * Configuration values and the language are read once, on first use of the object, so later
 * changes to the stored language do not reach built URLs. buildPushUrl joins webChatUrl with
 * buildPushParams, and startRegistration hands a callback to the push service on a coroutine.
 */
package unnamed

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.push.api.FcmPushService
import java.net.URLEncoder
import java.util.Locale

/**
 * 聊天服务推送集成封装类
 * 功能: 封装聊天服务推送链接生成逻辑
 * 主要接口:
 * 1. startRegistration() - 注册推送
 * 2. buildPushUrl() - 获取聊天服务URL(带推送参数)
 */
object PushLinkBuilder {

    // 从 AiHelpConfigManager 获取配置参数
    private val appId: String = AiHelpConfigManager.getAppId()
    // 聊天元服务地址
    private val host: String = AiHelpConfigManager.getApiDomain()
    // 聊天元服务应用key
    private val appKey: String = AiHelpConfigManager.getAppKey()
    // 聊天元服务PATH路径
    private val webPath: String = AiHelpConfigManager.getWebDomain()
    // 语言参数(动态获取当前应用语言)
    private val LANGUAGE: String = resolveLanguage()
    // 入口id
    private val entranceId: String = AiHelpConfigManager.getEntranceId()

    /** token: set when the push service hands one to PushServiceCallback */
    private var pushToken: String? = null

    /** Keeps the push token that the push service hands over, for the next built URL. */
    private class PushServiceCallback : FcmPushService.TokenCallback {
        override fun onToken(token: String) {
            pushToken = token
        }
    }

    /**
     * 获取聊天服务 H5 URL
     * URL格式: https://{host}/webchatv5/#/{webPath}
     */
    private val webChatUrl: String
        get() = "https://$host/webchatv5/#/$webPath"

    /**
     * 注册Firebase推送链接
     */
    private fun registerPushService() {
        // The lookup result is nullable; when it is null, the safe call below skips registration
        // without error.
        val pushService = serviceOf(FcmPushService::class)
        pushService?.w2(PushServiceCallback())
    }

    /**
     * 构建推送URL参数
     * 格式: language=en&entranceId=12345&userId=666&userName=abc&pushToken=token&pushPlatform=Firebase
     * @param userId 用户ID
     * @param userName 用户名称
     * @return 推送参数字符串
     */
    fun buildPushParams(userId: String, userName: String): String {
        // With LANGUAGE "en", entranceId "7" and userId "42", this gives
        // "language=en&entranceId=7&userId=42"; pushParams starts with "&", so the two parts join
        // directly.
        val params =
            "language=$LANGUAGE&entranceId=$entranceId&userId=${encodeParam(userId)}"
        val pushParams = "&userName=${encodeParam(userName)}&pushToken=${pushToken.orEmpty()}&pushPlatform=Firebase"
        val fullParams = params + pushParams
        return fullParams
    }

    /**
     * 构建推送完整URL(带推送参数)
     * @param userId 用户ID
     * @param userName 用户名称
     * @return 完整的URL字符串
     */
    fun buildPushUrl(userId: String, userName: String): String {
        val baseUrl = webChatUrl
        val pushParams = buildPushParams(userId, userName)
        val fullUrl = "$baseUrl?$pushParams"
        return fullUrl
    }

    private fun encodeParam(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    fun getAppKey():String{
        return appKey
    }

    fun getWebPath():String{
        return webPath
    }

    fun getAppId():String{
        return appId
    }

    /**
     * 从缓存中获取当前应用语言：
     * - 已保存语言时使用其 "&&" 之后的部分
     * - 跟随系统：使用系统语言
     * - 否则使用英文
     */
    fun resolveLanguage(): String {
        val languageLocale = PreferencesUtil.getString("saved_language_locale", "")
        if (!languageLocale.isNullOrEmpty()) {
            // A stored value "a&&b" yields "b"; a value without "&&" falls through to the auto
            // flag.
            val parts = languageLocale.split("&&")
            if (parts.size >= 2) return parts[1]
        }
        // This defaults to true, so the system language is used when nothing is stored.
        val isAutoSystem = PreferencesUtil.getBoolean("saved_language_is_auto", true)
        return if (isAutoSystem) systemLanguage() else "en"
    }

    /**
     * 获取系统默认语言
     */
    fun systemLanguage(): String {
        val systemLang = Locale.getDefault().language
        return systemLang
    }

    /** 开始注册 */
    fun startRegistration() {
        // Each call creates a new scope and registers again.
        val scope = ScopeFactory.create(DispatcherProvider.dispatcher())
        CoroutineLauncher.launch(scope) {
            registerPushService()
        }
    }
}
