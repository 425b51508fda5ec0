/*
 * A per-device recording executor as the record controller and the other executors see it: it can
 * be chained to a next executor (c) and takes extra start flags (e), kept for later syncs unless
 * persist is false. g and k give the VAD configuration of the main and the alternate VAD; d and j
 * the source and target language of the ASR token contexts when they differ from the record
 * parameters. All four default to none.
 */
package com.calverex.smart.earphone.enhance.api

interface IRecordExecutor {
    fun c(next: IRecordExecutor?)

    fun e(params: HashMap<Any, Any>?, persist: Boolean = true)

    fun g(): Map<String, Any>? = null

    fun k(): Map<String, Any>? = null

    fun d(): String? = null

    fun j(): String? = null
}
