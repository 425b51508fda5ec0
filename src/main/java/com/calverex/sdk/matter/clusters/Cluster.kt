/*
 * A cluster that a Matter endpoint serves (Endpoint). No code in the tree reads its fields yet.
 */
package com.calverex.sdk.matter.clusters

import androidx.annotation.Keep

@Keep
class Cluster
