/*
 * Reads the AI voice SDK JSON config from the app assets once, parses it and caches the outcome
 * for the rest of the process. getResult uses double-checked locking, so only one thread runs
 * loadConfig. loadConfig turns a missing asset into ABSENT, and read or parse exceptions into
 * FAILED; both carry the default config. The result is logged once, at the moment it is first
 * cached.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.common.config.bean.AiVoiceSdkConfig
import com.calverex.smart.earphone.enhance.common.config.bean.AiVoiceSdkConfigResult
import com.calverex.smart.earphone.enhance.common.config.bean.ConfigLoadState
import java.io.FileNotFoundException

object EarphoneConfigManager {
    private const val TAG = "AIBUDS_COMMON_SdkConfig"
    private val lock = Any()

    /**
     * Volatile so a result stored inside the lock is visible to threads taking the lock-free fast
     * path in getResult.
     */
    @Volatile
    private var cachedResult: AiVoiceSdkConfigResult? = null

    @JvmStatic
    val config: AiVoiceSdkConfig
        get() = getResult().config

    // Loads the config once; later calls return the cached result.
    @JvmStatic
    fun getResult(): AiVoiceSdkConfigResult {
        cachedResult?.let { return it }
        synchronized(lock) {
            // Check again inside the lock, so a thread that waited while another thread loaded
            // reuses that result instead of loading and logging again.
            cachedResult?.let { return it }
            val result = loadConfig()
            // Failed results are cached too, so a failed read is never retried and every later
            // call gets the defaults.
            cachedResult = result
            logResult(result)
            return result
        }
    }

    private fun logResult(result: AiVoiceSdkConfigResult) {
        when (result.state) {
            ConfigLoadState.ABSENT -> L.i(TAG, "config absent, use defaults")
            ConfigLoadState.FAILED -> L.e(TAG, "config load failed: ${result.error}, use defaults")
            ConfigLoadState.PARSED -> L.i(TAG, "config loaded: ${result.config}")
            else -> Unit
        }
        result.warnings.forEach { warning ->
            L.w(TAG, "config: $warning")
        }
    }

    private fun loadConfig(): AiVoiceSdkConfigResult {
        val text = try {
            // use closes the reader even when readText throws.
            ServiceLocator.getAppContext().assets.open("ai_voice_sdk_config.json").bufferedReader().use { it.readText() }
        } catch (_: FileNotFoundException) {
            // A missing asset means no custom config: fall back to defaults.
            return AiVoiceSdkConfigResult(
                config = AiVoiceSdkConfig.DEFAULT,
                state = ConfigLoadState.ABSENT,
            )
        } catch (e: Exception) {
            return createFailedResult("read ai_voice_sdk_config.json failed: ${e.javaClass.simpleName}: ${e.message}")
        }
        // Parse exceptions are caught apart from read errors, so the error message names the step
        // that failed.
        return try {
            AiVoiceSdkConfigParser.parse(text)
        } catch (e: Exception) {
            createFailedResult("parse ai_voice_sdk_config.json failed: ${e.javaClass.simpleName}: ${e.message}")
        }
    }

    private fun createFailedResult(error: String): AiVoiceSdkConfigResult {
        return AiVoiceSdkConfigResult(
            config = AiVoiceSdkConfig.DEFAULT,
            state = ConfigLoadState.FAILED,
            error = error,
        )
    }
}

/** The app's earphone config, read once from its assets (defaults when absent). */
fun appConfig(): AiVoiceSdkConfig = EarphoneConfigManager.config
