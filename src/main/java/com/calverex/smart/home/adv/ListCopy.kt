/*
 * A copy of a list of rows that a transform may change freely: a new list holding the same rows
 * (room rows are immutable data classes, so they need no copy of their own).
 */
package com.calverex.smart.home.adv

fun <T> List<T>.deepCopy(): MutableList<T> = ArrayList(this)
