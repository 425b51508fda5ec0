/*
 * Runs the mini-app resource jobs. A request for a key joins the running job for that key when
 * the job accepts the cache policy; otherwise the job factory registered for the key's class makes
 * a new job, which runs on the manager's scheduler and is dropped once it reports finishing.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.resource.manage.ResourceJob
import com.zenlanex.smart.gzlminiapp.core.resource.manage.Scheduler

open class BaseResourceManager(
    /** The resource cache the jobs read through. */
    protected val cache: Any?,
    protected val scheduler: Scheduler,
    protected val debug: Boolean,
) {
    private val factories = HashMap<Class<*>, (ResourceJob.Key) -> ResourceJob<*, *>>()
    private val jobs = HashMap<ResourceJob.Key, ResourceJob<*, *>>()

    /** Registers how jobs for keys of this class are made. */
    @Suppress("UNCHECKED_CAST")
    fun <K : ResourceJob.Key> registerJobFactory(keyClass: Class<K>, factory: (K) -> ResourceJob<K, *>) {
        synchronized(factories) {
            factories[keyClass] = factory as (ResourceJob.Key) -> ResourceJob<*, *>
        }
    }

    protected fun <K : ResourceJob.Key, T> createJob(
        key: K,
        callback: ResourceJob.Callback<T>,
        policy: CachePolicy,
    ): ResourceJob<K, T> = submit<K, T>(key, callback, policy, 0L)

    fun <K : ResourceJob.Key> submitJob(key: K, callback: ResourceJob.Callback<*>, policy: CachePolicy): ResourceJob<K, *> =
        submit<K, Any?>(key, callback, policy, 0L)

    fun <K : ResourceJob.Key> submitJobDelayed(
        key: K,
        callback: ResourceJob.Callback<*>,
        policy: CachePolicy,
        delayMs: Long,
    ): ResourceJob<K, *> = submit<K, Any?>(key, callback, policy, delayMs)

    /** Called by a job once its callbacks have had its result. */
    fun onJobFinished(key: ResourceJob.Key, job: ResourceJob<*, *>) {
        synchronized(jobs) {
            if (jobs[key] === job) jobs.remove(key)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <K : ResourceJob.Key, T> submit(
        key: K,
        callback: ResourceJob.Callback<*>,
        policy: CachePolicy,
        delayMs: Long,
    ): ResourceJob<K, T> {
        val job: ResourceJob<K, T>
        val isNew: Boolean
        synchronized(jobs) {
            val running = jobs[key] as ResourceJob<K, T>?
            if (running != null && running.accepts(key, policy)) {
                job = running
                isNew = false
            } else {
                val factory = synchronized(factories) { factories[key.javaClass] }
                    ?: throw IllegalArgumentException("No resource job registered for ${key.javaClass.name}")
                job = factory(key) as ResourceJob<K, T>
                job.run(this, scheduler)
                jobs[key] = job
                isNew = true
            }
        }
        job.addCallback(callback as ResourceJob.Callback<T>)
        if (isNew) {
            if (delayMs > 0) scheduler.postDelayed({ job.applyPolicy(policy) }, delayMs) else job.applyPolicy(policy)
        }
        return job
    }
}

/** How a resource request uses the cache. */
enum class CachePolicy {
    AUTO,
    CACHE_FIRST_AND_REQUEST,
    FORCE_REQUEST,
}

/** Groups the callbacks that one owner added to a job. */
class LockToken

class ResourceJobException(message: String, cause: Throwable? = null) : Exception(message, cause)
