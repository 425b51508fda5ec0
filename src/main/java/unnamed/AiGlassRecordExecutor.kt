/*
 * Forwards live speech recognition and translation results from a recording session to a BLE
 * device as transparent data. The text listener handed to the base class pushes each status into
 * an event limiter under one event key. The limiter's callback, wrapped in LimiterCallbackWrapper,
 * builds a two-entry transcript payload, encodes and packs it, and publishes it through the BLE
 * plugin's manager. PublishResultListener only logs the send outcome under the executor's tag.
 * Release tears down the base class first and then the limiter.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.asr.RealTimeTransferImplV2
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.common.limiter.OnEventLimiterCallback
import com.calverex.smart.interior.api.IThingBlePlugin

class AiGlassRecordExecutor(devId:String,recordParams:RecordParamsV2):BaseRecordExecutor(devId,recordParams){

    private val eventLimiter:EventLimiter=EventLimiter().also {
        // This event key must match the one passed to dispatch below, or statuses never reach
        // RealTimeStatusCallback.
        it.addListener("onRecordTransferRealTimeRecognizeStatusUpdateEvent", 200L, true, LimiterCallbackWrapper(RealTimeStatusCallback()));
    }
    override fun createTextListener():RealTimeTransferImplV2.TextListener?{
        return object:RealTimeTransferImplV2.TextListener{
            override fun onTextStatus(realTimeTransferStatus:RealTimeTransferStatus){
                eventLimiter.dispatch("onRecordTransferRealTimeRecognizeStatusUpdateEvent", realTimeTransferStatus)
            }
        }
    }

override val logTag:String get() {
    return "AIBUDS_RECORD_LiveRecordingAiGlassRecordExecutor"
}

    override fun onDestroy(){
        super.onDestroy()
        // The limiter is released after the base class, so it stays in place while the base class
        // tears down.
        eventLimiter.release()
    }
    override fun createRecordTask():IRecordTask{
        return AiGlassRecordTask(recordParams,this);
    }

class LimiterCallbackWrapper(callback:RealTimeStatusCallback):EventLimiterCallbackAdapter(callback)

inner class RealTimeStatusCallback: OnEventLimiterCallback {

    override fun onEvent(data:Any){
        // The cast relies on this key's only dispatch passing a RealTimeTransferStatus; any other
        // type would throw ClassCastException.
        var realTimeTransferStatus=data as RealTimeTransferStatus;

        // 识别文本与译文均为空时不透传
        if(realTimeTransferStatus.text.isEmpty()&&realTimeTransferStatus.translateText.isEmpty()){
            return;
        }
        // Both entries are always added, so when only one of the texts is empty it is still sent
        // as an empty entry under its tag.
        var list= arrayListOf<TranscriptPayload.Entry>();
        list.add(TranscriptPayload.Entry(1, realTimeTransferStatus.text));
        list.add(TranscriptPayload.Entry(2, realTimeTransferStatus.translateText));
        // If encode returns null, an empty byte array is packed under 32772 instead, so a frame is
        // still published to the status's device.
        PluginManager.service(IThingBlePlugin::class.java).thingBleManager.publishTransparentData(realTimeTransferStatus.deviceId, TransparentDataCodec.pack(32772,TransparentDataCodec.encode(TranscriptPayload(list) ) ?: ByteArray(0) ),PublishResultListener(this@AiGlassRecordExecutor))
    }
}

    class PublishResultListener(private val executor:AiGlassRecordExecutor):OnBleSendChannelListener{
        override fun onFailure(code:Int, msg:String?){
            L.i(executor.logTag,"publishTransparentData  onFailure")
        }

        override fun onSuccess(){
            L.i(executor.logTag,"publishTransparentData  onSuccess")
        }
    }
}
