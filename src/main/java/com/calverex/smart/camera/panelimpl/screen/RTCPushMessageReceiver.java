/*
 * Turns call push notifications into call handling. Both entry points decode the push link, read
 * the JSON in its "param" query parameter into an EventMessage, and keep it only when its bizType
 * is screen_ipc or passive_call. parser sends a push that did not arrive over MQTT to the app's
 * router activity with the call and event, and hands an MQTT push straight to
 * ThingCallLauncher.callIn. onReceive always uses callIn. When callIn reports an error, the
 * passive timeout route is tried and its outcome only logged.
 */
package com.calverex.smart.camera.panelimpl.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.call.centercontrol.tactic.RTCMessageReceiverListener;
import com.calverex.smart.call.module.api.bean.EventMessage;
import com.calverex.smart.call.module.api.bean.EventMessageKt;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.bean.ThingCallKt;
import com.calverex.smart.camera.panelimpl.screen.bean.ScreenCameraPushBean;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.spec.IPushSpec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.AppLifecycle;
import unnamed.Logger3;
import unnamed.PassiveTimeoutRouter;
import unnamed.Router2;
import unnamed.ServiceLocator;
import unnamed.ThingCallLauncher;

@Keep
public class RTCPushMessageReceiver implements RTCMessageReceiverListener {

    public static final String PUSH_SCREEN_CAMERA_ROUTER = "screen_camera_rtc";

    public static final String CALL_MODULE_ROUTER = "rtcCall";

    public static final String PUSH_MSG_IPC = "screen_ipc";

    private static RTCPushMessageReceiver rtcMessageReceiver;

    private static final String TAG = "RTCPushMessageReceiver";

    /**
     * Lazily creates one shared instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized RTCPushMessageReceiver getInstance() {
        if (rtcMessageReceiver == null) {
            rtcMessageReceiver = new RTCPushMessageReceiver();
        }
        return rtcMessageReceiver;
    }

    /**
     * Decodes percent escapes in the link as UTF-8. A null link or a malformed escape throws, and
     * parseParams catches it and returns null.
     */
    private String getUrlDecoder(PushCenterBean pushCenterBean) throws UnsupportedEncodingException {
        String pushUri = pushCenterBean.getLink();
        Logger3.info(TAG, "Push link:" + pushUri);
        return URLDecoder.decode(pushUri, "UTF-8");
    }

    /**
     * Starts the router action for screen_camera_rtc under the app's scheme, passing the ThingCall
     * as a Parcelable and the event's value as a string. It returns false only for a null bean and
     * true once the activity start has been issued.
     */
    private boolean handleByHome(ScreenCameraPushBean screenCameraPushBean) {
        if (screenCameraPushBean != null) {
            Logger3.info(TAG, "[PassiveCallPush] pushClick routeByHome, sessionId=" + screenCameraPushBean.getCall().getSessionId()
                    + ", bizType=" + screenCameraPushBean.getCall().getBizType()
                    + ", event=" + screenCameraPushBean.getEvent());
            Intent intent = new Intent("com.calverex.smart.action.router");
            intent.putExtra("url", Router2.getScheme() + "://" + PUSH_SCREEN_CAMERA_ROUTER);
            Bundle bundle = new Bundle();
            bundle.putParcelable("thing_call", screenCameraPushBean.getCall());
            bundle.putString("thing_call_event", screenCameraPushBean.getEvent().getValue());
            intent.putExtra("params", bundle);
            intent.putExtra("killOther", "true");
            // Limits the implicit router intent to this app's own package.
            intent.setPackage(ServiceLocator.getContext().getPackageName());
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // ServiceLocator context rather than from an existing activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ServiceLocator.getContext().startActivity(intent);
            Logger3.info(TAG, "[PassiveCallPush] pushClick routeByHome dispatched, sessionId=" + screenCameraPushBean.getCall().getSessionId());
            return true;
        }
        return false;

    }

    /**
     * Returns null on rejection and on any Exception instead of throwing. A failed decode, JSON
     * parse, missing extra or a bizType that is not a String all end in the catch below.
     */
    private ScreenCameraPushBean parseParams(PushCenterBean pushCenterBean) {
        ScreenCameraPushBean screenCameraPushBean = null;
        try {
            String url = getUrlDecoder(pushCenterBean);
            Uri pushUri = Uri.parse(url);
            // A link without a param query parameter leaves jsonParams null, and any exception
            // that follows from it is caught, so the result stays null.
            String jsonParams = pushUri.getQueryParameter("param");
            EventMessage eventMessage = EventMessageKt.toMessage(JSON.parseObject(jsonParams));
            Logger3.info(TAG, "parseParams,eventMessage:" + eventMessage);

            String bizType = (String) eventMessage.getExtra().get("bizType");
            // The match ignores case, so "SCREEN_IPC" or "Passive_Call" are accepted too; a
            // missing or empty bizType is rejected.
            if ((!TextUtils.isEmpty(bizType) && bizType.equalsIgnoreCase(PUSH_MSG_IPC))
                    || (!TextUtils.isEmpty(bizType) && bizType.equalsIgnoreCase("passive_call"))) {
                screenCameraPushBean = new ScreenCameraPushBean(url, ThingCallKt.toCall(eventMessage), eventMessage.getEvent());
                Logger3.info(TAG, "[PassiveCallPush] parse accepted, sessionId=" + screenCameraPushBean.getCall().getSessionId()
                        + ", bizType=" + bizType
                        + ", event=" + eventMessage.getEvent());
            } else {
                Logger3.warn(TAG, "[PassiveCallPush] parse rejected, bizType=" + bizType
                        + ", event=" + eventMessage.getEvent());
            }
        } catch (Exception e) {
            Logger3.error(TAG, "[PassiveCallPush] parse failed, error=" + e);
        }
        return screenCameraPushBean;
    }


    @Override
    public boolean onReceive(PushCenterBean msgPushCenterBean) {
        if (msgPushCenterBean != null) {
            Logger3.info(TAG, "onReceive:" + msgPushCenterBean.toString());
            ScreenCameraPushBean screenCameraPushBean = parseParams(msgPushCenterBean);
            if (screenCameraPushBean != null) {
                ThingCall call = screenCameraPushBean.getCall();
                // The success callback does nothing. On error, the call's bizType, extra and
                // session id go to the passive timeout router, whose boolean result is only
                // logged.
                ThingCallLauncher.instance.callIn(call, () -> null,
                        thingCallError -> {
                            boolean jumpedTimeoutRoute = PassiveTimeoutRouter.routePassiveTimeout(ServiceLocator.getContext(), call.getBizType(), call.getExtra(), call.getSessionId());
                            Logger3.error(TAG, "thingCallError:" + thingCallError + ", jumpedTimeoutRoute=" + jumpedTimeoutRoute);
                            return null;
                        });
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean parser(Object bean, IPushSpec iPushSpec) {
        if (bean instanceof PushCenterBean) {
            PushCenterBean pushCenterBean = (PushCenterBean) bean;
            Logger3.info(TAG, "[PassiveCallPush] parser received, fromMQTT=" + pushCenterBean.isFromMQTT() + ", bean=" + bean);
            Logger3.debug(TAG, "[PassiveCallPush] raw push link=" + pushCenterBean.getLink());
            ScreenCameraPushBean screenCameraPushBean = parseParams(pushCenterBean);
            if (screenCameraPushBean != null) {
                // A push not delivered by MQTT starts nothing here; it goes through the router
                // activity, whose result is returned.
                if (!pushCenterBean.isFromMQTT()) {
                    return handleByHome(screenCameraPushBean);
                } else {
                    Logger3.info(TAG, "app start =" + AppLifecycle.isStarted());

                    ThingCall call = screenCameraPushBean.getCall();
                    // Same error path as onReceive; on success it only logs.
                    ThingCallLauncher.instance.callIn(call, () -> {
                        Logger3.info(TAG, "callIn success");

                            return null;
                        } ,
                            thingCallError -> {
                                boolean jumpedTimeoutRoute = PassiveTimeoutRouter.routePassiveTimeout(ServiceLocator.getContext(), call.getBizType(), call.getExtra(), call.getSessionId());
                                Logger3.error(TAG, "thingCallError:" + thingCallError + ", jumpedTimeoutRoute=" + jumpedTimeoutRoute);
                                return null;
                            });
                    // Returns true as soon as callIn has been invoked, before either callback has
                    // run.
                    return true;
                }
            } else {
                Logger3.error(TAG, "[PassiveCallPush] parser rejected, screenCameraPushBean empty");
            }
        }
        return false;
    }

}
