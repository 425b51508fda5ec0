/*
 * Parses one data point of a device; getDpId names the data point.
 */
package com.calverex.smart.dp.parser.api

interface IDpParser<T> {
    fun getDpId(): String
}
