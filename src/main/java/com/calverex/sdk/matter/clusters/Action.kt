/*
 * An action of a Matter endpoint's Actions cluster (Endpoint). No code in the tree reads its fields yet.
 */
package com.calverex.sdk.matter.clusters

import androidx.annotation.Keep

@Keep
class Action
