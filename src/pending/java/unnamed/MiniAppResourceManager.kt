/*
 * Offers one shared entry point for requesting mini-app resources of several kinds, each tied to
 * its own key type and result type. The single instance is built on a base manager given a
 * DefaultCache, a LooperScheduler named ResourceJobScheduler and a false flag. Every request
 * method hands its key, callback and cache policy to the inherited createJob and returns the
 * resulting job unchanged. Logging required by Loggable is forwarded to one tagged logger.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.resource.manage.ResourceJob

// ======================== MiniAppResourceManager ========================

class MiniAppResourceManager private constructor() :
    BaseResourceManager(
        DefaultCache(),
        LooperScheduler("ResourceJobScheduler"),
        false,
    ),
    Loggable {
    /**
     * All Loggable overrides below delegate here, so every message goes out under the
     * MiniAppResourceManager tag.
     */
    private val log = TagLogger("MiniAppResourceManager")

    companion object {
        // Created eagerly with the companion object. The private constructor makes this the only
        // instance, so all requests share one cache and one scheduler.
        val instance: MiniAppResourceManager = MiniAppResourceManager()
    }

    override fun logD(message: String) {
        log.logD(message)
    }

    override fun logV(message: String) {
        log.logV(message)
    }

    override fun logI(message: String) {
        log.logI(message)
    }

    override fun logW(message: String) {
        log.logW(message)
    }

    override fun logE(ex: Exception, message: String) {
        log.logE(ex, message)
    }

    override fun logE(message: String) {
        log.logE(message)
    }

    /**
     * Delegates the level check to the same logger the write methods use.
     */
    override fun isEnabled(level: LogLevel): Boolean {
        return log.isEnabled(level)
    }

    // ======================== Public Request Methods ========================

    /**
     * Request a resource with the [CachePolicy.AUTO] policy.
     */
    fun requestAutoResource(
        key: AutoKey,
        callback: ResourceJob.Callback<AutoResource>,
    ): ResourceJob<AutoKey, AutoResource> {
        // There is no policy parameter, so auto resources are always created with
        // CachePolicy.AUTO.
        val job =
            createJob(
                key,
                callback,
                CachePolicy.AUTO,
            )
        // The key type and the callback's result type fix the job's type parameters, so a key
        // cannot be paired with another kind's callback.
        return job
    }

    /**
     * Request a plugin resource.
     */
    fun requestPluginResource(
        key: PluginKey,
        callback: ResourceJob.Callback<PluginResource>,
        cachePolicy: CachePolicy,
    ): ResourceJob<PluginKey, PluginResource> {
        // Unlike config requests, the caller must always supply the policy here.
        val job =
            createJob(
                key,
                callback,
                cachePolicy,
            )
        return job
    }

    /**
     * Request a package resource.
     */
    fun requestPackageResource(
        key: PackageKey,
        callback: ResourceJob.Callback<MiniAppArtifact>,
        cachePolicy: CachePolicy,
    ): ResourceJob<PackageKey, MiniAppArtifact> {
        val job =
            createJob(
                key,
                callback,
                cachePolicy,
            )
        return job
    }

    /**
     * Request a bundle resource.
     */
    fun requestBundleResource(
        key: BundleKey,
        callback: ResourceJob.Callback<BundleResource>,
        cachePolicy: CachePolicy,
    ): ResourceJob<BundleKey, BundleResource> {
        val job =
            createJob(
                key,
                callback,
                cachePolicy,
            )
        return job
    }

    /**
     * Request a progress resource.
     */
    fun requestProgressResource(
        key: ProgressKey,
        callback: ResourceJob.Callback<ProgressResource>,
        cachePolicy: CachePolicy,
    ): ResourceJob<ProgressKey, ProgressResource> {
        val job =
            createJob(
                key,
                callback,
                cachePolicy,
            )
        return job
    }

    /**
     * Request a config resource; the policy defaults to [CachePolicy.CACHE_FIRST_AND_REQUEST].
     */
    fun requestConfigResource(
        key: ConfigKey,
        callback: ResourceJob.Callback<ConfigResource>,
        cachePolicy: CachePolicy = CachePolicy.CACHE_FIRST_AND_REQUEST,
    ): ResourceJob<ConfigKey, ConfigResource> {
        // The default only helps Kotlin callers. Without @JvmOverloads, Java callers must still
        // pass all three arguments.
        val job =
            createJob(
                key,
                callback,
                cachePolicy,
            )
        return job
    }
}
