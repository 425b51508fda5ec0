/*
 * One unit of work of the mini-app runtime, run by its TaskScheduler; T is what it yields.
 */
package com.zenlanex.smart.gzlminiapp.arch.task

interface Task<T> {
    fun execute(): T
}
