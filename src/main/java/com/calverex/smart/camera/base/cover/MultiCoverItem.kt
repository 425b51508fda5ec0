package com.calverex.smart.camera.base.cover

/**
 * Immutable value holder whose equality, hashing and copy cover all three fields; secretK may be
 * null.
 */
data class MultiCoverItem(val lenIndex: Int, val url: String, val secretK: String?) {
}
