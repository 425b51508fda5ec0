/*
 * One stock's quote from the cloud: its symbol and its closing prices, oldest first.
 */
package com.calverex.smart.messagepush.stock.bean

data class SparkStockBean(
    var symbol: String? = null,
    var close: List<Double> = emptyList(),
)
