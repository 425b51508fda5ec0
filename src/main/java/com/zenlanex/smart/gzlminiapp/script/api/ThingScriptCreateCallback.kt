/*
 * Hears the outcome of asking AbsThingScriptService for a script interface: the interface and how
 * its context came (unnamed.ContextRegistry's CREATED, REUSED or REPLACED), or why none came.
 */
package com.zenlanex.smart.gzlminiapp.script.api

interface ThingScriptCreateCallback {
    fun onSuccess(scriptInterface: ThingScriptInterface, source: String)

    fun onFailure(error: Throwable)
}
