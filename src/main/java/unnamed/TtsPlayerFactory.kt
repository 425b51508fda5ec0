/*
 * Builds a TTS player from a TTSConfig by its output kind. The two system outputs build a
 * LocalTtsPlayer for inputDevId, while DEVICE output hands the config's own devId to
 * DevicePlayerFactory. A null config, an unmatched output or an unusable devId returns null, so
 * callers must cope with no player.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.ITtsPlayer
import com.calverex.smart.earphone.enhance.api.bean.TTSConfig
import com.calverex.smart.earphone.enhance.api.bean.TTSOutput

object TtsPlayerFactory {

    private val nameLazy : Lazy<String> = lazy { "AIBUDS_SPEECH_TtsPlayerFactory" }

    private val name : String get() = nameLazy.value

    /**
     *
     * @param inputDevId 区分是模组音频输入还是系统音频输入
     * @param stereo 是否立体声
     */
    fun createPlayer(inputDevId:String, ttsConfig: TTSConfig?, stereo: Boolean? = false, extraParams : HashMap<Any, Any>? = null): ITtsPlayer? {
        L.i(name,"ttsConfig: $ttsConfig")

        // run scopes output, devId and encode to the config, and a null ttsConfig makes the whole
        // expression null.
        return ttsConfig?.run {
            when(output){
                TTSOutput.SYSTEM_MIC ->{
                    // The fifth argument is true only when inputDevId is not "PHONE" and
                    // DeviceUtils.isBluetoothDevice accepts it; this branch differs from
                    // SYSTEM_BLUETOOTH only in its last argument, 1 versus 3.
                    LocalTtsPlayer(inputDevId,16000,1,16000, inputDevId != "PHONE" && DeviceUtils.isBluetoothDevice(inputDevId),1).apply {
                        setExtraParams(extraParams)
                    }
                }
                TTSOutput.SYSTEM_BLUETOOTH ->{
                    LocalTtsPlayer(inputDevId,16000,1,16000, inputDevId != "PHONE" && DeviceUtils.isBluetoothDevice(inputDevId),3).apply {
                        setExtraParams(extraParams)
                    }
                }
                TTSOutput.DEVICE ->{
                    // A null, empty or "PHONE" devId goes to the error branch; this check guards
                    // the !! below.
                    if(devId?.isNotEmpty() == true && devId != "PHONE"){
                         DevicePlayerFactory.createPlayer(devId!!,16000, 1, 16000, encode = encode, stereo = stereo)
                    }else{
                        L.e(name,"deviceId not match, please check!")
                        null
                    }
                }
                else ->{
                    // unknown
                    null
                }
            }
        }
    }
}
