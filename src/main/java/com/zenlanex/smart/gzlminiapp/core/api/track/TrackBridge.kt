/*
 * The page runtime's hook into a mini app's tracking: flushRecords sends what the mini app's
 * native-API tracker still holds.
 */
package com.zenlanex.smart.gzlminiapp.core.api.track

interface TrackBridge {
    fun flushRecords()
}
