/*
 * What caused a network quality update: a full batch of passive call scores, a DNS failure, an
 * active probe's outcome, or the network coming or going.
 */
package com.calverex.smart.android.network.manager

enum class UpdateSource {
    PASSIVE_BATCH,
    DNS_FAILURE,
    PROBE_SUCCESS,
    PROBE_FAILURE,
    NETWORK_AVAILABLE,
    NETWORK_UNAVAILABLE
}
