/*
 * Tracks one bird-identification request and reports its outcome. The constructor registers the
 * instance for BirdIdentifyMqttEvent through the device plugin. onResult keeps only PushAlarmBean
 * payloads whose bizType is "ipc_bird_identify" and whose requestNo matches, then passes the inner
 * data object to onRecognitionEnd. That method turns the code into a call on the stored callback
 * and clears timeoutHandler's pending work. requestNo, callback and timeoutHandler are public
 * fields that the caller must set before a result arrives.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.push.bean.PushAlarmBean;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bird.IThingBirdIdentify;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;

/**
 * 鸟类识别控制类
 */
public final class BirdIdentifyController implements IThingBirdIdentify, IDeviceMqttProtocolListener {
    public final RequestHolder stateHolder = new RequestHolder();
    public ImageUrlGetBean imageUrlBean = new ImageUrlGetBean();
    public String requestNo = "";
    public String identifyId = "";
    public OperationDelegateCallBack callback; // 结果回调接口
    public Handler timeoutHandler; // 超时处理器


    public BirdIdentifyController() {
        Logger4.debug("ThingBirdIdentify", "ThingBirdIdentify new instance");
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (null != devicePlugin) {
            // Without a device plugin, the instance is never registered as a listener.
            devicePlugin.getThingSmartDeviceInstance().registerDeviceMqttListener(BirdIdentifyMqttEvent.class, this);
        }
    }


    /**
     * 识别结束
     *
     * @param errCode 错误码
     * @param result  结果数据
     */
    public final void onRecognitionEnd(int errCode, JSONObject result) {
        Logger4.error("ThingBirdIdentify", "onRecognitionEnd enter errorCode=" + errCode);

        if (callback != null) {
            // Code 2 means success: the result object is serialized to JSON text, or to an empty
            // string if it is null.
            if (errCode == 2) {
                // 获取数据
                String resultJson = "";
                if ((result != null)) {
                    resultJson = result.toJSONString();

                }

                // 回调
                callback.onSuccess(0, 0, resultJson);
            } else if (errCode != 1) {
                // Code 1 produces no callback. Any other code, for example -2904 from a parse
                // error, becomes onFailure(0, 0, code).
                callback.onFailure(0, 0, errCode);
            }
        }

        // Every code except 1 ends the request, so all pending timeout callbacks and messages are
        // removed. With code 1 the timeout stays armed.
        if (errCode != 1) {
            Logger4.debug("ThingBirdIdentify", "ThingBirdIdentify cancelIdentityTimer");
            Handler handler = timeoutHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

        }
    }




    @Override
    public final void onResult(Object message) {
        Logger4.info("ThingBirdIdentify", "802----onResult");
        if (message instanceof PushAlarmBean) {
            try {
                Logger4.info("ThingBirdIdentify", "802----onResult  type=" + ((PushAlarmBean) message).getDatas());
                if (((PushAlarmBean) message).getDatas() == null) {
                    return;
                }

                Object bizType = ((PushAlarmBean) message).getDatas().get("bizType");
                if ((bizType instanceof String) && TextUtils.equals("ipc_bird_identify", bizType.toString())) {

                    // 获取数据
                    Object data = ((PushAlarmBean) message).getDatas().get("data");
                    if (data instanceof JSONObject) {
                        String pushedRequestNo = ((JSONObject) data).getJSONObject("data").getString("requestNo");
                        // Pushes for other requests are ignored, so requestNo must hold the
                        // pending request's number before the answer comes in.
                        if (TextUtils.equals(this.requestNo, pushedRequestNo)) {
                            onRecognitionEnd(2, ((JSONObject) data).getJSONObject("data"));
                        }
                    }
                }
            } catch (Exception e) {
                Logger4.error("ThingBirdIdentify", "802----onResult  error");
                e.printStackTrace();
                // 错误回调
                onRecognitionEnd(-2904, null);
            }
        }
    }
}
