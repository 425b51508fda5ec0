/*
 * Builds a launch identity for a mini app page and hashes it into a hex seed string. The factory
 * create gathers the app id, normalized page path, version, random number, user and home ids,
 * capsule theme, system night mode and a fingerprint of the launch Bundle. It returns null
 * whenever a required part is missing or the mini app opts out. computeSeed joins the fields in a
 * fixed order with newlines and hands them to digestSeed for SHA-256. Equality and hashing cover
 * all nine fields, so two identities match exactly when every input does.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

import java.security.MessageDigest

class SelfRenderSeedIdentity(
    private val appId: String?,
    private val pagePath: String?,
    private val appVersion: String?,
    private val randomNumber: String?,
    private val uid: String?,
    private val homeId: Long,
    private val miniAppTheme: String?,
    private val systemDarkMode: String?,
    private val contextFingerprint: String?,
) {

    /**
     * Returns null unless appId, pagePath, appVersion, randomNumber and uid are all non-empty. The
     * optional fields become empty strings, so a null theme and an empty theme give the same seed.
     * The leading constant and the field order are part of the hashed text, so changing either
     * changes every seed.
     */
    fun computeSeed(): String? {
        // 任一身份核心字段缺失, 拒绝产出 seed.
        if (appId.isNullOrEmpty() ||
            pagePath.isNullOrEmpty() ||
            appVersion.isNullOrEmpty() ||
            randomNumber.isNullOrEmpty() ||
            uid.isNullOrEmpty()
        ) {
            return null
        }
        return IdentityFactory.digestSeed(
            identity = listOf(
                "2",
                appId,
                pagePath,
                appVersion,
                randomNumber,
                uid,
                homeId.toString(),
                miniAppTheme.orEmpty(),
                systemDarkMode.orEmpty(),
                contextFingerprint.orEmpty(),
            ).joinToString("\n")
        )
    }

    /**
     * Single-line dump for debug output; null fields print as "null", and the fingerprint goes on
     * its own indented line.
     */
    fun describe(): String = buildString {
        append("appId=").append(appId)
        append(" pagePath=").append(pagePath)
        append(" appVersion=").append(appVersion)
        append(" randomNumber=").append(randomNumber)
        append(" uid=").append(uid)
        append(" homeId=").append(homeId)
        append(" miniAppTheme=").append(miniAppTheme)
        append(" systemDarkMode=").append(systemDarkMode)
        append("\n  contextFingerprint=").append(contextFingerprint)
    }

    companion object IdentityFactory {

        /**
         * 不参与 seed 计算的 Bundle key 清单.
         */
        private val excludedKeys = setOf(
            "timestamp",
            "traceId",
            "miniapp_pre_token",
            "langFilePath",
            "langData",
            "miniAppTransition",
            "restartMiniApp",
            "miniAppVersion",
            "routeName",
            "path",
        )

        /**
         * Returns null, checked in this order: when pagePath is empty or does not contain the mini
         * app's path as a substring, when the mini app disables seeds, or when the assembled
         * identity lacks a core field. With path "pages", a pagePath of "pages/index" passes while
         * "home/index" is rejected.
         */
        fun create(
            context: Context,
            miniApp: MiniApp,
            pagePath: String?,
        ): SelfRenderSeedIdentity? {
            val path = miniApp.path
            // pagePath 为空或不属于当前小程序路径时, 拒绝产出 seed.
            if (pagePath.isNullOrEmpty() ||
                path.isEmpty() ||
                !pagePath.contains(path)
            ) {
                return null
            }
            // 该小程序不参与 seed.
            if (miniApp.isSeedDisabled()) {
                return null
            }
            val miniAppId = miniApp.appId
            val miniAppInfo = miniApp.miniAppInfo
            val normalizedPagePath = AppContext.normalizePagePath(pagePath)
            val appVersion = miniAppInfo?.getVersionCode()
            val randomNumber = miniAppInfo?.getCheckInfoVO()?.getRandomNumber()
            // A failing uid lookup gives null, and computeSeed then rejects the identity. A
            // failing home id lookup falls back to 0, which is still accepted.
            val uid = runCatching { SmartApiFacade.getUid() }.getOrNull()
            val homeId = runCatching { SmartApiFacade.getHomeId() }.getOrDefault(0L)
            // Any failure, or a null appId, leaves the theme null, which is hashed as an empty
            // string.
            val miniAppTheme = runCatching {
                miniAppId
                    ?.let { MiniAppCapsuleManager.getInstance().getPageLoader(it) }
                    ?.theme
            }.getOrNull()
            val systemDarkMode = currentTheme(context)
            val contextFingerprint = buildEntryQuery(miniApp)
            val identity = SelfRenderSeedIdentity(
                appId = miniAppId,
                pagePath = normalizedPagePath,
                appVersion = appVersion,
                randomNumber = randomNumber,
                uid = uid,
                homeId = homeId,
                miniAppTheme = miniAppTheme,
                systemDarkMode = systemDarkMode,
                contextFingerprint = contextFingerprint,
            )
            // Validates through computeSeed but returns the identity itself, so callers compute
            // the seed again.
            if (identity.computeSeed() == null) {
                // 诊断文本只拼接, 不输出.
                StringBuilder().append("[seed] identity incomplete, seed disabled: ").append(identity)
                return null
            }
            if (AppContext.isDebug()) {
                StringBuilder().append("[seed] identity ").append(identity.describe())
            }
            return identity
        }

        /**
         * SHA-256 yields 32 bytes, written as 64 lowercase hex digits with the high nibble first.
         * Byte 0xA5 (-91) widens to 0xFFFFFFA5; shifting right 4 and masking with 0xf gives 0xa,
         * and the low mask gives 5, so it prints "a5".
         */
        private fun digestSeed(identity: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(identity.toByteArray(Charsets.UTF_8))
            val sb = StringBuilder(digest.size * 2)
            for (b in digest) {
                sb.append(Character.forDigit(b.toInt() shr 4 and 0xf, 16))
                sb.append(Character.forDigit(b.toInt() and 0xf, 16))
            }
            return sb.toString()
        }

        /**
         * contextFingerprint: 启动 Bundle 的入参部分.
         * 把所有 String/Number/Boolean/Char 且 key 不在排除清单里的字段, 按"k=v"拼成稳定字符串.
         */
        private fun buildEntryQuery(miniApp: MiniApp): String {
            // The sorted map orders keys alphabetically, so the same extras give the same string
            // whatever order the Bundle returns them in. Path "pages/a" with extras b=1 and a=x
            // gives "entryPath=pages/a&a=x&b=1".
            val mergedExtras = sortedMapOf<String, String>().apply {
                copyStringExtras(miniApp.launchBundle, this)
            }
            return buildList {
                add("entryPath=${miniApp.path}")
                mergedExtras.forEach { (key, value) ->
                    add("$key=$value")
                }
            }.joinToString("&")
        }

        /**
         * Does nothing for a null Bundle.
         */
        private fun copyStringExtras(source: Bundle?, target: MutableMap<String, String>) {
            source ?: return
            for (key in source.keySet()) {
                // 排除清单中的 key 不参与 seed.
                if (key in SelfRenderSeedIdentity.excludedKeys) {
                    continue
                }
                // A failing read becomes null and falls through to the skip branch.
                val value: Any? = runCatching { source.get(key) }.getOrNull()
                when (value) {
                    is String, is Number, is Boolean, is Char ->
                        target[key] = value.toString()
                    else -> {
                        // 跳过 Bundle/Parcelable 等不可稳定字符串化的字段, 避免身份不稳定
                    }
                }
            }
        }

        /**
         * 系统日/夜间模式, 读 [Configuration.uiMode] 里的 night 位.
         */
        private fun currentTheme(context: Context): String {
            // Only UI_MODE_NIGHT_YES maps to "dark"; night-no and undefined both give "light".
            val nightMode = context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
            return if (nightMode == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
        }
    }

    /**
     * Compares all nine fields and agrees with hashCode, so a changed launch context shows up as
     * inequality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelfRenderSeedIdentity) {
            return false
        }
        if (appId != other.appId) {
            return false
        }
        if (pagePath != other.pagePath) {
            return false
        }
        if (appVersion != other.appVersion) {
            return false
        }
        if (randomNumber != other.randomNumber) {
            return false
        }
        if (uid != other.uid) {
            return false
        }
        if (homeId != other.homeId) {
            return false
        }
        if (miniAppTheme != other.miniAppTheme) {
            return false
        }
        if (systemDarkMode != other.systemDarkMode) {
            return false
        }
        if (contextFingerprint != other.contextFingerprint) {
            return false
        }
        return true
    }

    /**
     * Uses the usual 31-multiplier combination over the same fields as equals, with a null field
     * contributing 0.
     */
    override fun hashCode(): Int {
        var result = appId?.hashCode() ?: 0
        result = 31 * result + (pagePath?.hashCode() ?: 0)
        result = 31 * result + (appVersion?.hashCode() ?: 0)
        result = 31 * result + (randomNumber?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + homeId.hashCode()
        result = 31 * result + (miniAppTheme?.hashCode() ?: 0)
        result = 31 * result + (systemDarkMode?.hashCode() ?: 0)
        result = 31 * result + (contextFingerprint?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field, uid included; the incomplete-identity diagnostic appends this text.
     */
    override fun toString(): String {
        return "SelfRenderSeedIdentity(appId=$appId, pagePath=$pagePath, " +
            "appVersion=$appVersion, randomNumber=$randomNumber, uid=$uid, " +
            "homeId=$homeId, miniAppTheme=$miniAppTheme, " +
            "systemDarkMode=$systemDarkMode, contextFingerprint=$contextFingerprint)"
    }
}
