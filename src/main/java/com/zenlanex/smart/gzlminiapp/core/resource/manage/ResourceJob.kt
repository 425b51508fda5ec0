/*
 * A job that loads one mini-app resource, named by its key. The manager hands it the scheduler it
 * runs on, asks whether it can serve another request for the same key and cache policy, starts it
 * with a policy, and adds the callbacks that get its one result.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.manage

import unnamed.BaseResourceManager
import unnamed.CachePolicy

interface ResourceJob<K : ResourceJob.Key, T> {
    /** Names a resource; jobs for equal keys are shared. */
    interface Key

    interface Callback<T> {
        fun onSuccess(result: T)
        fun onError(error: Throwable)
        fun onCanceled()
    }

    fun run(jobManager: BaseResourceManager, scheduler: Scheduler)

    fun accepts(key: K, policy: CachePolicy): Boolean

    fun applyPolicy(policy: CachePolicy)

    fun addCallback(callback: Callback<T>)
}

/** Runs resource-job work in order on one thread. */
interface Scheduler {
    fun post(runnable: Runnable)
    fun postDelayed(runnable: Runnable, delayMs: Long)
}
