/*
 * Works a script engine's values for native code: runtime type T, value type V.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine

interface JSHelper<T, V>
