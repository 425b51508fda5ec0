/*
 * The outcome of an AI protection card request: the card's data (null when the home has none),
 * or the server's message and code.
 */
package com.calverex.smart.home.adv.card.aiprotect

import org.json.JSONObject

sealed class AiProtectResult {
    data class Success(val data: JSONObject?) : AiProtectResult()

    data class Failure(val errorMsg: String?, val errorCode: String?) : AiProtectResult()
}
