/*
 * A task that tells a priority pool where it goes in the queue: the smaller value runs first.
 */
package com.calverex.smart.asynclib.threadpool;

public interface ITaskPriority {

    int priority();
}
