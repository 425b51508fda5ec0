/*
 * Keeps the audio bytes that each node of an earphone recording chain produced, by node key, for
 * debugging.
 */
package com.calverex.smart.earphone.enhance.common.api.node

interface INodeAudioStore {
    fun putNodeBytes(nodeKey: String, bytes: ByteArray)
}
