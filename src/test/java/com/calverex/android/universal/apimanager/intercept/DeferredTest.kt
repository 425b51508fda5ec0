/*
 * Checks that transform hands the upstream value to a step whose callback feeds observers, so 2
 * becomes 20. A lazy Deferred runs its supplier again on every observe instead of caching, so two
 * observes of the counter yield 1 and then 2.
 */
package com.calverex.android.universal.apimanager.intercept

import com.calverex.android.universal.apimanager.intercept.Deferred.Factory.transform
import org.junit.Assert.assertEquals
import org.junit.Test

class DeferredTest {

    @Test
    fun transformPassesValueDownstream() {
        val seen = mutableListOf<Int>()
        Deferred.of(2).transform { v, cb -> cb.onValue(v * 10) }
            .observe(object : Deferred.ValueCallback<Int> {
                override fun onValue(value: Int) {
                    seen += value
                }
            })
        var calls = 0
        val lazy = Deferred.lazy { ++calls }
        val sink = object : Deferred.ValueCallback<Int> {
            override fun onValue(value: Int) {
                seen += value
            }
        }
        lazy.observe(sink)
        lazy.observe(sink)
        assertEquals(listOf(20, 1, 2), seen)
    }
}
