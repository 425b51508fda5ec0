/*
 * Receives device reports during access-point network setup as JSON text and turns each into the
 * matching callback. analyseData reads the "reqType" field and routes to a per-type handler. Each
 * handler parses its payload on the calling thread, often cancels a pending message on
 * mMessageHandler, and posts the real callback to that handler. State updates reach the activator
 * listener, and errors go through reportError.
 */
package unnamed;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.hardware.bddqqbb;
import com.calverex.smart.android.common.countrycode.CountryISOCodeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.hardware.bean.ThingFrame;
import com.calverex.smart.config.IThingAPConfig;
import com.calverex.smart.config.bean.ApResultStateBean;
import com.calverex.smart.config.bean.ApResultWifiBean;
import com.calverex.smart.interior.hardware.IDeviceActivatorConfigListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ApConfigManager implements IThingAPConfig, bddqqbb {
    /**
     * Read once when the object is built, so a later change of region is not seen.
     */
    private final String countryCode = CountryISOCodeUtil.INSTANCE.getCountryISOCode();
    private IDeviceActivatorConfigListener activatorListener;
    private Thread broadcastThread;
    private ThingFrame frame;
    private boolean awaitingResult;
    private int protocolVersion = ThingNetworkInterface.ProtocolVersion.DEFAULT.getVersion();

    /**
     * Takes the first four dot-separated parts as decimal values; fewer than four parts throws,
     * and values above 127 wrap, so "192" becomes (byte) -64.
     */
    private static byte[] ipToBytes(String str) {
        String[] split = str.split("\\.");
        byte[] bArr = new byte[4];
        for (int i = 0; i < 4; i++) {
            bArr[i] = (byte) Integer.parseInt(split[i]);
        }
        return bArr;
    }

    /**
     * An empty payload is only logged. A missing "reqType" or "data" key throws JSONException,
     * which is caught and printed, so nothing is dispatched.
     */
    private void analyseData(String data) {
        if (TextUtils.isEmpty(data)) {
            L.w("ThingAPConfig", "[thingApConfigTag] onAnalysisData data is null");
            return;
        }
        try {
            L.i("ThingAPConfig", "[thingApConfigTag] onAnalysisData :" + data);
            JSONObject jsonObject = new JSONObject(data);
            String reqType = jsonObject.getString("reqType");
            String datas = jsonObject.getString("data");
            // Stays 65535 when reqType matches none of the four types, so an unknown type is
            // silently ignored.
            char c = 65535;
            // The hash picks a case, and equals then confirms the string, since two different
            // strings can share a hash.
            switch (reqType.hashCode()) {
                case -2100457391:
                    if (reqType.equals("dev_log_rpt")) {
                        c = 2;
                        break;
                    }
                    break;
                case -1233474269:
                    if (reqType.equals("netcfg_stat_rpt")) {
                        c = 0;
                        break;
                    }
                    break;
                case -509426497:
                    if (reqType.equals("wifi_list_rpt")) {
                        c = 1;
                        break;
                    }
                    break;
                case -258011522:
                    if (reqType.equals("ap_cfg_4g")) {
                        c = 3;
                        break;
                    }
                    break;
                default:
                    break;
            }
            if (c == 0) {
                onReceiveStateUp(datas);
            } else if (c == 1) {
                // The wifi list and 4G handlers get the whole message, because they read the
                // "data" field themselves; the other two get only the inner string.
                onReceiveWifiList(data);
            } else if (c == 2) {
                onReceiveDevLog(datas);
            } else if (c == 3) {
                onReceive4GDevInfo(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onReceive4GDevInfo(final String data) {
        try {
            // A missing "code" makes unboxing the Integer throw; that is caught below and logged
            // with the raw payload.
            final int code = JSON.parseObject(data).getInteger("code");
            // Codes 10 to 15 inclusive count as a final result and end the wait; any other code,
            // such as 16, is only logged.
            if (10 <= code && code <= 15) {
                this.awaitingResult = false;
                this.mMessageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchConfigState(data);
                    }
                });
            } else {
                L.e("ThingAPConfig", "[thingApConfigTag] [onReceive4GDevInfo] unknown error:" + code);
            }
        } catch (Exception e) {
            L.e("ThingAPConfig", "[thingApConfigTag] [onReceive4GDevInfo] parseObject error:" + data);
            e.printStackTrace();
        }
    }

    private void onReceiveStateUp(final String data) {
        L.i("ThingAPConfig", "[thingApConfigTag] onReceiveStateUp data:" + data);
        final ApResultStateBean bean = (ApResultStateBean) JSON.parseObject(data, ApResultStateBean.class);
        if (null == bean) {
            L.i("ThingAPConfig", "[thingApConfigTag] onReceiveStateUp ApResultStateBean is null");
            return;
        }
        // Stage 2 cancels pending message 3 even when no listener is set.
        if (bean.stage == 2) {
            this.mMessageHandler.removeMessages(3);
        }
        if (this.activatorListener == null) {
            L.i("ThingAPConfig", "[thingApConfigTag] apConfigListener is null");
        } else if (bean.stage == 2 && bean.status == 0) {
            callbackApSl();
        } else {
            this.mMessageHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyConfigState(data);
                }
            });
        }
    }

    private void onReceiveDevLog(String data) {
        // Cancels pending message 2 before posting, so the log callback replaces it.
        this.mMessageHandler.removeMessages(2);
        final String logData = data;
        this.mMessageHandler.post(new Runnable() {
            @Override
            public void run() {
                onReceiveLogData(logData);
            }
        });
    }

    private void onReceiveWifiList(String wifiList) {
        // backslashes are doubled so the payload survives JSON parsing
        if (!TextUtils.isEmpty(wifiList)) {
            wifiList = wifiList.replace("\\", "\\\\");
        }
        // Cancels pending message 1. The list is parsed here on the calling thread, and only the
        // callback runs on the handler.
        this.mMessageHandler.removeMessages(1);
        final ApResultWifiBean apResultWifiBean = (ApResultWifiBean) JSON.parseObject(wifiList).getObject("data", ApResultWifiBean.class);
        this.mMessageHandler.post(new Runnable() {
            @Override
            public void run() {
                onReceiveWifi(apResultWifiBean);
            }
        });
    }

    private void reportError(String errorCode, String errorMessage) {
        L.i("ThingAPConfig", "[thingApConfigTag] onError = " + errorCode);
        // Copied to a local so the null check and the call use the same listener.
        IDeviceActivatorConfigListener listener = this.activatorListener;
        if (null != listener) {
            listener.onError(errorCode, errorMessage);
        }
    }
}
