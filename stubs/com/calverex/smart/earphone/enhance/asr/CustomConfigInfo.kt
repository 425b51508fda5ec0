/* Part of the ASR SDK stand-in: the custom configuration the transfer is set up with (region). */
package com.calverex.smart.earphone.enhance.asr

class CustomConfigInfo(val region: String? = null)
