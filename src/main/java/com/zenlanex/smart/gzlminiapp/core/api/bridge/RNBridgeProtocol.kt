/*
 * A React Native bridge that a mini app's scripts call native modules through, its values of the
 * script engine's type V.
 */
package com.zenlanex.smart.gzlminiapp.core.api.bridge

interface RNBridgeProtocol<V>
