/*
 * Closed set of NFC card read states, ending in success with the card or in failure.
 */
package com.calverex.smart.sdk.nfclib_api.bean

import androidx.annotation.Keep

@Keep
sealed class PhysicalNfcReadState {

    @Keep
    object WaitingForCard : PhysicalNfcReadState()

    @Keep
    object Reading : PhysicalNfcReadState()

    @Keep
    data class Success(val card: PhysicalNfcCard) : PhysicalNfcReadState()

    /**
     * The message may be null, so only the code is always present.
     */
    @Keep
    data class Failure(val code: Int, val message: String?) : PhysicalNfcReadState()
}
