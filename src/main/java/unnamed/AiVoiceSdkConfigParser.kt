/*
 * Parses the voice SDK config file, a JSON object of settings; text that is no JSON object throws.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.earphone.enhance.common.config.bean.AiVoiceSdkConfig
import com.calverex.smart.earphone.enhance.common.config.bean.AiVoiceSdkConfigResult
import com.calverex.smart.earphone.enhance.common.config.bean.ConfigLoadState

object AiVoiceSdkConfigParser {
    fun parse(text: String): AiVoiceSdkConfigResult {
        val json = JSON.parseObject(text) ?: throw IllegalArgumentException("empty config")
        return AiVoiceSdkConfigResult(config = AiVoiceSdkConfig(HashMap(json)), state = ConfigLoadState.PARSED)
    }
}
