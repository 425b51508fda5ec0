/*
 * Handles the protocol requests of one BLE connection on the caller's behalf; ConnectOpt carries
 * it. No code in the tree calls a member of it yet.
 */
package com.calverex.sdk.ble.core.protocol.api;

public interface ProtocolRequestDelegate {
}
