/*
 * Holds an endpoint's flags, ids and nested cluster, tag and action data in a mutable record whose
 * fields all default, so it can be built empty and filled later.
 */
package com.calverex.sdk.matter.clusters

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
data class Endpoint(
    var id: Long = 0,
    var rootNode: Boolean = false,
    var bridgedNode: Boolean = false,
    var aggregator: Boolean = false,
    var basicInfo: BasicInfo? = null,
    var powerSource: Boolean = false,
    var partsList: List<Int>? = null,
    var deviceType: Int? = null,
    var deviceTypes: List<Int>? = null,
    var networkType: Int? = null,
    var actions: Actions? = null,
    var clusters: List<Cluster>? = null,
    var tagList: List<Tag>? = null
)
