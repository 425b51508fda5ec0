/*
 * A per-device recording executor as the record controller and the other executors see it: it can
 * be chained to a next executor (setNextExecutor) and takes extra start flags (putExtraParams),
 * kept for later syncs unless persist is false. getVadConfig and getAlternateVadConfig give the VAD
 * configuration of the main and the alternate VAD; getTokenFromLang and getTokenToLang the source
 * and target language of the ASR token contexts when they differ from the record parameters. All
 * four default to none.
 */
package com.calverex.smart.earphone.enhance.api

interface IRecordExecutor {
    fun setNextExecutor(next: IRecordExecutor?)

    fun putExtraParams(params: HashMap<Any, Any>?, persist: Boolean = true)

    fun getVadConfig(): Map<String, Any>? = null

    fun getAlternateVadConfig(): Map<String, Any>? = null

    fun getTokenFromLang(): String? = null

    fun getTokenToLang(): String? = null
}
