/*
 * Checks that the base resource manager lets submissions with equal keys share one job, delivers
 * that job's result to each callback, and then forgets the finished job. A scheduler backed by a
 * queue holds posted work, and a factory that counts its calls shows how many jobs were built.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.manage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BaseResourceManager
import unnamed.CachePolicy

@RunWith(RobolectricTestRunner::class)
class BaseResourceJobTest {
    /**
     * Because this is a data class, two keys with the same name are equal; that equality lets the
     * second submission find the first job.
     */
    data class NameKey(val name: String) : ResourceJob.Key

    class NameJob(key: NameKey) : BaseResourceJob<NameKey, String>(key) {
        /**
         * Succeeds immediately, with the result derived from the key, for example res:a for name
         * a.
         */
        override fun onStart(policy: CachePolicy) = succeed("res:" + jobKey.name)
    }

    @Test
    fun succeedReachesEveryCallbackOnceThenJobIsDropped() {
        // Runs posted work only when the test drains it, so the order is fixed.
        val queue = ArrayDeque<Runnable>()
        val scheduler = object : Scheduler {
            override fun post(runnable: Runnable) { queue.addLast(runnable) }
            override fun postDelayed(runnable: Runnable, delayMs: Long) { queue.addLast(runnable) }
        }
        val manager = BaseResourceManager(null, scheduler, false)
        var made = 0
        manager.registerJobFactory(NameKey::class.java) { made++; NameJob(it) }
        val results = mutableListOf<String>()
        val callback = object : ResourceJob.Callback<String> {
            override fun onSuccess(result: String) { results += result }
            override fun onError(error: Throwable) {}
            override fun onCanceled() {}
        }
        val key = NameKey("a")
        // Both submissions happen before any queued work runs, so the job is still pending when
        // the second one arrives.
        val first = manager.submitJob(key, callback, CachePolicy.CACHE_FIRST_AND_REQUEST)
        val second = manager.submitJob(key, callback, CachePolicy.CACHE_FIRST_AND_REQUEST)
        while (queue.isNotEmpty()) queue.removeFirst().run()
        assertEquals(listOf("res:a", "res:a"), results)
        assertSame(first, second)
        manager.submitJob(key, callback, CachePolicy.CACHE_FIRST_AND_REQUEST)
        // Two jobs were made: one shared by the first two submissions, and a fresh one after the
        // finished job was dropped.
        assertEquals(2, made)
    }
}
