/*
 * Keeps the audio bytes that each node of an earphone recording chain produced, by node key, for
 * debugging.
 */
package com.calverex.smart.earphone.enhance.common.api.node

interface INodeAudioStore {
    fun putNodeBytes(nodeKey: String, bytes: ByteArray)

    /** Closes the session that beginSession began; later bytes are kept for no record. */
    fun endSession()

    /** Begins a session: the bytes put from now on belong to this executor's record. */
    fun beginSession(name: String, recordId: String)
}
