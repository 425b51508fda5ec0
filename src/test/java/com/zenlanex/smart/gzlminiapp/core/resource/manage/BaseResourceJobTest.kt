package com.zenlanex.smart.gzlminiapp.core.resource.manage

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.BaseResourceManager
import unnamed.CachePolicy
import unnamed.LooperScheduler

@RunWith(RobolectricTestRunner::class)
class BaseResourceJobTest {
    data class NameKey(val name: String) : ResourceJob.Key

    class NameJob(key: NameKey) : BaseResourceJob<NameKey, String>(key) {
        override fun onStart(policy: CachePolicy) = succeed("res:" + jobKey.name)
    }

    @Test
    fun succeedReachesEveryCallbackOnceThenJobIsDropped() {
        val scheduler = LooperScheduler("resource-test")
        val manager = BaseResourceManager(null, scheduler, false)
        var made = 0
        manager.registerJobFactory(NameKey::class.java) { made++; NameJob(it) }
        val results = mutableListOf<String>()
        val done = CountDownLatch(2)
        val callback = object : ResourceJob.Callback<String> {
            override fun onSuccess(result: String) { synchronized(results) { results += result }; done.countDown() }
            override fun onError(error: Throwable) {}
            override fun onCanceled() {}
        }
        val key = NameKey("a")
        // The scheduler's thread waits until both requests are in, so the second joins the first.
        val gate = CountDownLatch(1)
        scheduler.post { gate.await(5, TimeUnit.SECONDS) }
        val first = manager.submitJob(key, callback, CachePolicy.CACHE_FIRST_AND_REQUEST)
        val second = manager.submitJob(key, callback, CachePolicy.CACHE_FIRST_AND_REQUEST)
        gate.countDown()
        assertTrue(done.await(5, TimeUnit.SECONDS))
        val idle = CountDownLatch(1)
        scheduler.post { idle.countDown() }
        idle.await(5, TimeUnit.SECONDS)
        assertEquals(listOf("res:a", "res:a"), results)
        assertEquals(first, second)
        manager.submitJob(key, callback, CachePolicy.CACHE_FIRST_AND_REQUEST)
        assertEquals(2, made)
    }
}
