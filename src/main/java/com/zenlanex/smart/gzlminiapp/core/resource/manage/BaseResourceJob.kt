/*
 * Runs a resource job once under a cache policy and reports a single outcome (success, error or
 * cancel) to every registered callback. The manager must call run first to supply the scheduler
 * and manager. applyPolicy then posts onStart onto that scheduler, and the subclass ends the job
 * through succeed, fail or cancel. Each of those moves the result out of Pending under the lock,
 * takes the queued callbacks and posts their delivery followed by jobManager.onJobFinished. Child
 * jobs submitted through the manager are tracked by key and forward their outcome to onResult.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.manage

import androidx.annotation.AnyThread
import androidx.annotation.GuardedBy
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.BaseResourceManager
import unnamed.CachePolicy
import unnamed.LockToken
import unnamed.LogLevel
import unnamed.ResourceJobException

abstract class BaseResourceJob<K : ResourceJob.Key, T>(
    protected val jobKey: K
) : ResourceJob<K, T>, Loggable {

    companion object

    // 0 before onStart ran, 1 once it ran, 3 once the callbacks got the result
    @GuardedBy("lock")
    private var runState = 0

    /**
     * Read under the lock by applyPolicy, fail and succeed, where it turns a start into cancel()
     * and an error or success into Canceled.
     */
    @GuardedBy("lock")
    @Volatile
    private var cancelled = false

    /**
     * Set once by applyPolicy. isReusable reads it, so calling accepts before applyPolicy touches
     * an uninitialized lateinit and throws UninitializedPropertyAccessException.
     */
    @Volatile
    protected lateinit var policy: CachePolicy
        private set

    /**
     * Assigned in run. applyPolicy, addCallback, cancel, fail and succeed all post to it, so run
     * must come before any of them.
     */
    @Volatile
    protected lateinit var scheduler: Scheduler
        private set

    @Volatile
    protected lateinit var jobManager: BaseResourceManager

    private val lock = Any()

    /**
     * Default group key used by the one-argument addCallback.
     */
    private val token = LockToken()

    /**
     * Flipped once by applyPolicy so a second start attempt fails instead of running onStart
     * again.
     */
    private val started = AtomicBoolean(false)

    /**
     * Holds Pending until exactly one outcome is stored. The accessors derive from the subtype:
     * for ERROR(e), error is e, data is null and isError is true.
     */
    sealed interface JobResult {
        val error: Throwable?
            get() = if (this is ERROR) cause else null
        val data: Any?
            get() = if (this is SUCCESS<*>) value else null
        val isError: Boolean
            get() = this is ERROR
        val isSuccess: Boolean
            get() = this is SUCCESS<*>
        val isCanceled: Boolean
            get() = this === Canceled

        object Pending : JobResult

        object Canceled : JobResult

        class ERROR(val cause: Throwable) : JobResult

        class SUCCESS<T>(val value: T) : JobResult
    }

    @GuardedBy("lock")
    private var result: JobResult = JobResult.Pending

    /**
     * Callbacks are grouped per token; the map keeps insertion order, so flattening delivers
     * groups in the order their tokens first registered.
     */
    @GuardedBy("lock")
    private val callbacks: MutableMap<LockToken, MutableList<ResourceJob.Callback<T>>> = mutableMapOf()

    /**
     * Uses its own monitor rather than lock, so child bookkeeping never contends with result
     * delivery.
     */
    @GuardedBy("childJobs")
    private val childJobs: MutableMap<ResourceJob.Key, ResourceJob<*, *>> = mutableMapOf()

    private fun registerChildJob(key: ResourceJob.Key, job: ResourceJob<*, *>) {
        synchronized(childJobs) {
            // A second registration under a key that is still live throws IllegalStateException.
            check(!childJobs.containsKey(key)) { "Child job with key $key already exists" }
            childJobs[key] = job
        }
    }

    private fun removeChildJob(key: ResourceJob.Key) {
        synchronized(childJobs) {
            childJobs.remove(key)
        }
    }

    /**
     * Submits through the manager after delayMs. Unlike startChildJob, the job is not tracked in
     * childJobs and its outcome does not reach onResult.
     */
    fun <CK : ResourceJob.Key> startJobDelayed(
        key: CK,
        policy: CachePolicy,
        callback: ResourceJob.Callback<T>?,
        delayMs: Long
    ): ResourceJob<CK, *> {
        // no-op callback when the caller passes none
        val jobCallback = callback ?: object : ResourceJob.Callback<T> {
            override fun onCanceled() {}

            override fun onError(error: Throwable) {}

            override fun onSuccess(result: T) {}
        }
        return jobManager.submitJobDelayed(key, jobCallback, policy, delayMs)
    }

    @AnyThread
    fun <CK : ResourceJob.Key> startChildJob(key: CK, policy: CachePolicy): ResourceJob<CK, *> {
        // Each outcome is forwarded to onResult, and then the key is removed so that a later child
        // can reuse it.
        val childCallback = object : ResourceJob.Callback<T> {
            override fun onCanceled() {
                onResult(key, JobResult.Canceled)
                removeChildJob(key)
            }

            override fun onError(error: Throwable) {
                onResult(key, JobResult.ERROR(error))
                removeChildJob(key)
            }

            override fun onSuccess(result: T) {
                onResult(key, JobResult.SUCCESS(result))
                removeChildJob(key)
            }
        }
        val job = jobManager.submitJob(key, childCallback, policy)
        registerChildJob(key, job)
        return job
    }

    fun <CK : ResourceJob.Key> startJob(
        key: CK,
        policy: CachePolicy,
        callback: ResourceJob.Callback<T>? = null
    ): ResourceJob<CK, *> {
        // no-op callback when the caller passes none
        val jobCallback = callback ?: object : ResourceJob.Callback<T> {
            override fun onCanceled() {}

            override fun onError(error: Throwable) {}

            override fun onSuccess(result: T) {}
        }
        val job = jobManager.submitJob(key, jobCallback, policy)
        return job
    }

    /**
     * Only stores the collaborators; the work itself begins in applyPolicy.
     */
    override fun run(jobManager: BaseResourceManager, scheduler: Scheduler) {
        this.scheduler = scheduler
        this.jobManager = jobManager
    }

    @AnyThread
    final override fun accepts(key: K, policy: CachePolicy): Boolean {
        return isReusable(key, policy)
    }

    @AnyThread
    final override fun applyPolicy(policy: CachePolicy) {
        // compareAndSet lets exactly one caller through, even across threads; any later call
        // throws IllegalStateException.
        check(started.compareAndSet(false, true)) { "Job has already been started: ${javaClass.name} with key: $jobKey" }
        if (isEnabled(LogLevel.D)) {
            logD("Starting job -> key: $jobKey, policy: $policy")
        }
        synchronized(lock) {
            val job = this
            this.policy = policy
            // A job already cancelled before starting skips onStart and goes straight to
            // delivering Canceled.
            if (cancelled) {
                job.cancel()
            } else {
                job.scheduler.post {
                    // runState 0 guards onStart so it runs at most once per job.
                    if (runState == 0) {
                        val error: Exception? = try {
                            onStart(policy)
                            null
                        } catch (e: Exception) {
                            if (isEnabled(LogLevel.E)) {
                                logE(e, "Executing onStart error")
                            }
                            e
                        } finally {
                            // Marks onStart as having run whether it returned or threw.
                            runState = 1
                        }
                        if (error != null) {
                            // The exception is wrapped in a ResourceJobException carrying its
                            // message and then ends the job as a failure.
                            fail(ResourceJobException("Executing onStart error: ${error.message}", error))
                        }
                    }
                }
            }
        }
    }

    @AnyThread
    final override fun addCallback(callback: ResourceJob.Callback<T>) {
        addCallback(token, callback)
    }

    @AnyThread
    fun addCallback(token: LockToken, callback: ResourceJob.Callback<T>) {
        val currValue: JobResult
        synchronized(lock) {
            currValue = result
            // Queuing under the same lock that the terminal methods use to drain means a callback
            // is either queued and later drained, or sees the stored result, never both.
            if (currValue === JobResult.Pending) {
                callbacks.getOrPut(token) { mutableListOf() } += callback
                return
            }
        }
        // the job already has a result: deliver it right away
        scheduler.post {
            // Only terminal values reach this point, because a Pending result returned above after
            // queuing the callback.
            when (currValue) {
                is JobResult.SUCCESS<*> -> callback.onSuccess((result as JobResult.SUCCESS<T>).value)
                is JobResult.ERROR -> callback.onError((result as JobResult.ERROR).cause)
                is JobResult.Canceled -> callback.onCanceled()
                is JobResult.Pending -> Unit
            }
        }
    }

    /**
     * Hook for child outcomes, empty by default. It runs on whatever thread the child's callback
     * is invoked.
     */
    protected open fun onResult(key: ResourceJob.Key, result: JobResult) {

    }

    @AnyThread
    protected open fun isReusable(key: K, policy: CachePolicy): Boolean {
        // Example: a job started with policy P and asked again for P is reusable unless P is
        // FORCE_REQUEST or AUTO; a request for any other policy is never reusable.
        return this.policy == policy
                && policy != CachePolicy.FORCE_REQUEST
                && policy != CachePolicy.AUTO
    }

    abstract fun onStart(policy: CachePolicy)

    protected val isCancelled: Boolean get() = cancelled

    @AnyThread
    protected fun cancel() {
        var cancelCallbacks: List<ResourceJob.Callback<T>>? = null
        // Only the first terminal transition wins. If the result is already set, this logs a
        // warning and posts nothing.
        synchronized(lock) {
            val job = this
            val currValue = job.result
            if (currValue === JobResult.Pending) {
                cancelled = true
                job.result = JobResult.Canceled
                // The callbacks are copied and the map cleared inside the lock, so callbacks run
                // outside it and each fires at most once.
                cancelCallbacks = job.callbacks.values.flatten()
                job.callbacks.clear()
            } else {
                if (isEnabled(LogLevel.W)) {
                    logW("Result already has a value")
                }
            }
        }
        cancelCallbacks?.let { clCbacks ->
            scheduler.post {
                clCbacks.forEach { it.onCanceled() }
                // Set after the callbacks, then the manager is told the job finished.
                runState = 3
                jobManager.onJobFinished(jobKey, this@BaseResourceJob)
            }
        }
    }

    @AnyThread
    protected fun fail(error: Throwable) {
        var failureCallbacks: List<ResourceJob.Callback<T>>? = null
        synchronized(lock) {
            val job = this
            val currValue = job.result
            if (currValue === JobResult.Pending) {
                // If cancelled is set, it outranks the error, so the callbacks receive onCanceled
                // instead of onError.
                job.result = if (cancelled) JobResult.Canceled else JobResult.ERROR(error)
                failureCallbacks = job.callbacks.values.flatten()
                job.callbacks.clear()
            } else {
                if (isEnabled(LogLevel.W)) {
                    logW("Result already has a value")
                }
            }
        }
        failureCallbacks?.let { failCallbacks ->
            scheduler.post {
                if (result != JobResult.Canceled) {
                    failCallbacks.forEach { it.onError(error) }
                } else {
                    failCallbacks.forEach { it.onCanceled() }
                }
                runState = 3
                jobManager.onJobFinished(jobKey, this@BaseResourceJob)
            }
        }
    }

    @AnyThread
    protected fun succeed(result: T) {
        var successCallbacks: List<ResourceJob.Callback<T>>? = null
        synchronized(lock) {
            val job = this
            val currValue = job.result
            // Unlike fail and cancel, a call after the result is already set is dropped silently,
            // with no warning.
            if (currValue === JobResult.Pending) {
                job.result = if (cancelled) JobResult.Canceled else JobResult.SUCCESS(result)
                successCallbacks = job.callbacks.values.flatten()
                job.callbacks.clear()
            }
        }
        successCallbacks?.let { sucCallbacks ->
            scheduler.post {
                if (this@BaseResourceJob.result != JobResult.Canceled) {
                    sucCallbacks.forEach { it.onSuccess(result) }
                } else {
                    sucCallbacks.forEach { it.onCanceled() }
                }
                // Marks delivery done before the manager is notified, the same order used by
                // cancel and fail.
                runState = 3
                jobManager.onJobFinished(jobKey, this@BaseResourceJob)
            }
        }
    }
}
