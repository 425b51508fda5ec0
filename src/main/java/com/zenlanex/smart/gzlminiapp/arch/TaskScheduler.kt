/*
 * The thread that the mini-app runtime runs its work on: post a block, run a block at once when
 * already on that thread, run a batch of tasks, and stop.
 */
package com.zenlanex.smart.gzlminiapp.arch

import com.zenlanex.smart.gzlminiapp.arch.task.Task

interface TaskScheduler {
    fun post2(block: () -> Unit)

    fun isOnSchedulerThread(): Boolean

    fun runOrPost(block: () -> Unit)

    fun executeTasks(tasks: List<Task<*>>)

    fun destroy()
}
