/*
 * Keeps sending a JSON payload to one LAN gateway on a one-second timer until the gateway accepts
 * it, then reports the gateway's reply and online state to a listener. start stores the gateway,
 * payload and listener, registers this object through dpppdpp and arms the timer. Each tick calls
 * sendPayload, which either sends the payload as plain JSON or AES-encrypts it, depending on the
 * gateway version. A failed send re-adds the gateway while retries remain, and a successful send
 * cancels the timer. stop resets the retry budget, cancels the timer and unregisters.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.hardware.bean.HResponse;
import com.calverex.sdk.hardware.dpppdpp;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.sdk.hardware.qbdqpqq;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.device.ThingNetworkApi;
import com.calverex.smart.android.device.ThingNetworkInterface;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.hardware.IThingHardware;
import com.calverex.smart.interior.hardware.IThingRouterConfigListener;
import com.calverex.smart.sdk.api.IResultCallback;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LanRouterConfigManager implements qbdqpqq {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LanRouterConfigManager instance;

    private WeakReference<Context> contextRef;

    private Object payload;

    private String gatewayId;

    private HgwBean gateway;

    private IThingHardwarePlugin hardwarePlugin;

    private IThingRouterConfigListener listener;

    private AtomicBoolean running = new AtomicBoolean(false);

    private Timer timer;

    /**
     * Retry budget for failed sends, starting at 10; only stop restores it, so calls to start that
     * follow one another without a stop share what is left.
     */
    private AtomicInteger retryCount = new AtomicInteger(10);

    /**
     * Set by stopTimer so that a task that is already running or queued returns without sending
     * after the timer is cancelled.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);

    public static LanRouterConfigManager getInstance() {
        if (instance == null) {
            synchronized (LanRouterConfigManager.class) {
                if (instance == null) {
                    instance = new LanRouterConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The hardware plugin is looked up once and cached; if no hardware instance exists, this tick
     * does nothing.
     */
    private void sendPayload() {
        if (hardwarePlugin == null) {
            hardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);
        }
        IThingHardware hardwareInstance = hardwarePlugin.getHardwareInstance();
        if (hardwareInstance != null) {
            String jsonString = JSON.toJSONString(payload);
            byte[] bytes;
            // The 3.5 check runs first, so a version that passes it is sent as plain bytes and
            // never reaches the AES branch for 3.3.
            if (ThingUtil.checkPvVersion(gateway.getVersion(),3.5f)){
                //不加密
                bytes = jsonString.getBytes();
            } else if (ThingUtil.checkPvVersion(gateway.getVersion(),3.3f)) {
                //加密
                bytes = ThingNetworkApi.encryptAesData(jsonString, null);
            } else {
                //不加密
                bytes = jsonString.getBytes();
            }
            hardwareInstance.control(gatewayId, FrameTypeEnum.LAN_AP_ROUTER_TYPE.getType(), bytes, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // The timer keeps firing during retries; each error uses up one of the 10
                    // attempts and re-adds the gateway until the count reaches 0.
                    if (retryCount.get() > 0) {
                        retryCount.getAndDecrement();
                        registerGateway();
                    }
                }

                @Override
                public void onSuccess() {
                    stopTimer();
                }
            });
        }
    }

    /**
     * Needs a fresh Timer from start, because stopTimer nulls the field after cancel and a
     * cancelled Timer cannot schedule again.
     */
    private void startTimer() {
        stopped.set(false);
        if (timer == null) {
            return;
        }
        // First send after 2000 ms, then one every 1000 ms until stopped.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (stopped.get()) {
                    return;
                }
                sendPayload();
            }
        }, 2000, 1000);
    }

    private void registerGateway() {
        // The context is held only weakly; once it is gone, retries stop re-adding the gateway.
        if (contextRef.get() == null) {
            return;
        }
        dpppdpp.bdpdqbp().addHgw(gateway, 0L);
    }

    private void stopTimer() {
        stopped.set(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void start(Context context, HgwBean gateway, Object payload, IThingRouterConfigListener listener) {
        if (context == null) {
            return;
        }
        if (gateway == null) {
            return;
        }
        running.set(true);
        this.gatewayId = gateway.getGwId();
        this.gateway = gateway;
        this.payload = payload;
        this.listener = listener;
        // The application context is stored, not the caller's, so the weak reference does not
        // depend on an activity's lifetime.
        contextRef = new WeakReference<Context>(context.getApplicationContext());
        dpppdpp.bdpdqbp().bdpdqbp(this);
        // Runs before the timer is created, so the security content is in place before the first
        // send at 2 s.
        ThingNetworkInterface.setSecurityContent(ThingUtil.getAssetsData(contextRef.get(), "fixed_key.bmp", "woeijrweir".getBytes()));
        // Cancels any timer left from an earlier start before a new one replaces it.
        stopTimer();
        timer = new Timer();
        startTimer();
    }

    public void stop() {
        running.set(false);
        this.retryCount.set(10);
        stopTimer();
        dpppdpp.bdpdqbp().pdqppqb(this);
    }

    @Override
    public void onDevResponse(HResponse response) {
        // Frames of other types or from other devices are ignored.
        if(response.getType() == FrameTypeEnum.LAN_AP_ROUTER_TYPE.getType() && TextUtils.equals(response.getDevId(), this.gatewayId)){
            if (listener != null && running.get()) {
                byte[] result;
                //不加密
                if (ThingUtil.checkPvVersion(gateway.getVersion(),3.5f)){
                    result = response.getDataBinary();
                } else if (ThingUtil.checkPvVersion(gateway.getVersion(),3.3f)) {
                    //加密
                    result = ThingNetworkApi.parseAesData(response.getDataBinary(), null);
                } else {
                    result = response.getDataBinary();
                }
                // A success code with an empty body is dropped; an error code is always passed on,
                // with "" when the result is null.
                if (response.getCode() == 0 && (result == null || result.length == 0)) {
                    //do nothing
                    return;
                }
                //结果回调
                listener.onDevResponse(response.getCode() == 0, result == null ? "" : new String(result));
            }
        }
    }

    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean online) {
        if (!running.get()) {
            return;
        }
        // Only online updates reach the listener, so onDevOnline is only ever called with true.
        if (online) {
            if (listener != null && hgwBean != null && TextUtils.equals(hgwBean.getGwId(), gatewayId)) {
                listener.onDevOnline(online);
            }
        }
    }
}
