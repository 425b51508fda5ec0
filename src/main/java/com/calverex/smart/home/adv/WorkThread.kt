/*
 * The home module's work thread: card cache writes and room loads run on it, one after another,
 * off the main thread.
 */
package com.calverex.smart.home.adv

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val workThread: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, "home_adv_work").apply { isDaemon = true }
}

fun runOnWorkThread(block: () -> Unit) {
    workThread.execute(block)
}
