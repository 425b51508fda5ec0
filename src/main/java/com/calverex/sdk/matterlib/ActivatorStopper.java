/*
 * The cloud side of a Matter device's activation, and its stop. After commissioning, a device is
 * added to the cloud in one of three ways: the cloud is polled for the device that reports in with
 * the pairing token (the maker's Wi-Fi devices), a third-party device is registered with what it
 * reported, or a Thread sub-device is announced to its gateway and the cloud is polled for its
 * binding. The outcome goes to the registered activator listener. stop ends the polls and the
 * cloud requests in flight (and, unless told to keep it, forgets the listener).
 */
package com.calverex.sdk.matterlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.clusters.MatterClustersOperate;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.ArrayList;

public final class ActivatorStopper {
    private static final String TAG = "thing_matter_pair ";
    private static final ActivatorStopper INSTANCE = new ActivatorStopper();
    static final long POLL_INTERVAL_MS = 2000L;

    /** Hears the activation's outcome; set by register. */
    public volatile IMatterActivatorListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Business business = new Business();
    private volatile boolean aclGranted;

    private ActivatorStopper() {
    }

    public static ActivatorStopper getInstance() {
        return INSTANCE;
    }

    public void register(IMatterActivatorListener listener) {
        this.listener = listener;
    }

    public void setAclGranted(boolean granted) {
        aclGranted = granted;
    }

    public void stop() {
        stop(true);
    }

    /** Ends polls and requests in flight; keepListener false also forgets the listener. */
    public synchronized void stop(boolean dropListener) {
        handler.removeCallbacksAndMessages(null);
        business.cancelAll();
        business = new Business();
        if (dropListener) {
            listener = null;
        }
    }

    /** Tells the cloud to drop the half-activated device. */
    public void stopActivator(String devId) {
        ApiParams params = new ApiParams("matter.device.active.stop", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        business.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                L.w(TAG, "stopActivator failed: " + response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                L.i(TAG, "stopActivator " + devId);
            }
        });
    }

    /** Polls the cloud for the device that reports in with the pairing token. */
    public void startWithToken(String token) {
        ApiParams params = new ApiParams("matter.device.token.result", "1.0");
        params.setSessionRequire(true);
        params.putPostData("token", token);
        pollDevices(params, Long.MAX_VALUE, null, toActivatorListener());
    }

    /** Registers a third-party device with what it reported while being commissioned. */
    public void activate(long spaceId, int deviceType, MatterClustersOperate.ClusterParams clusterParams, int pairMode,
            String productId, String vendorId, int discriminator, ThingMatterDeviceBean deviceBean, long nodeId,
            String gwId, String extra) {
        ApiParams params = new ApiParams("matter.device.third.active", "1.0");
        params.setSessionRequire(true);
        params.putPostData("spaceId", spaceId);
        params.putPostData("deviceType", deviceType);
        params.putPostData("pairMode", pairMode);
        params.putPostData("pid", productId);
        params.putPostData("vid", vendorId);
        params.putPostData("discriminator", discriminator);
        params.putPostData("nodeId", Long.toHexString(deviceBean.getNodeId()));
        params.putPostData("fabricId", deviceBean.getFabricId());
        params.putPostData("uuid", deviceBean.getMatterDevUuid());
        params.putPostData("thingProductId", deviceBean.getThingProductId());
        params.putPostData("gwId", gwId);
        if (clusterParams != null) {
            params.putPostData(clusterParams.key, clusterParams.value);
        }
        business.asyncRequest(params, DeviceBean.class, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse response, DeviceBean result, String apiName) {
                IMatterActivatorListener current = listener;
                if (current != null) {
                    current.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, DeviceBean result, String apiName) {
                ActivatorStatus.current = ActivatorStatus.SUCCESS;
                IMatterActivatorListener current = listener;
                if (current != null) {
                    current.onActivatorSuccess(result);
                }
            }
        });
    }

    /** Announces a commissioned Thread sub-device to its gateway, then polls for its binding. */
    public void activateThread(int vendorId, String bindDevId, long spaceId, String gwId, long nodeId, String uuid,
            long timeout) {
        DeviceBean bleDevice = TextUtils.isEmpty(bindDevId) ? null : ModuleBusiness.INSTANCE.getDeviceBean(bindDevId);
        ApiParams params = new ApiParams("matter.thread.sub.notify", "1.0");
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        params.putPostData("spaceId", spaceId);
        params.putPostData("vid", vendorId);
        params.putPostData("nodeId", Long.toHexString(nodeId));
        params.putPostData("uuid", uuid);
        params.putPostData("devId", bindDevId);
        IResultCallback callback = new ThreadBindCallback(this, bleDevice, "thread_network_params_req", gwId, timeout, uuid);
        business.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    /** Polls the cloud for the sub-devices that the gateway bound, for timeout seconds. */
    public void bindThread(String gwId, long timeout, IThingSmartActivatorListener activatorListener) {
        ApiParams params = new ApiParams("matter.thread.sub.bind.result", "1.0");
        params.setSessionRequire(true);
        params.putPostData("gwId", gwId);
        pollDevices(params, System.currentTimeMillis() + timeout * 1000L, null, activatorListener);
    }

    /** The device was already added to the cloud over BLE. */
    public void activateByBle(DeviceBean deviceBean) {
        handler.removeCallbacksAndMessages(null);
        ActivatorStatus.current = ActivatorStatus.SUCCESS;
        IMatterActivatorListener current = listener;
        if (current != null) {
            current.onActivatorSuccess(deviceBean);
        }
    }

    private IThingSmartActivatorListener toActivatorListener() {
        return new IThingSmartActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                ActivatorStatus.current = ActivatorStatus.SUCCESS;
                IMatterActivatorListener current = listener;
                if (current != null) {
                    current.onActivatorSuccess(deviceBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                IMatterActivatorListener current = listener;
                if (current != null) {
                    current.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onStep(String step, Object data) {
            }
        };
    }

    private void pollDevices(ApiParams params, long deadline, String lastError, IThingSmartActivatorListener out) {
        if (System.currentTimeMillis() > deadline) {
            out.onError("3008", lastError == null ? "activation timed out" : lastError);
            return;
        }
        business.asyncArrayList(params, DeviceBean.class, new Business.ResultListener<ArrayList<DeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DeviceBean> result, String apiName) {
                out.onStep("poll", response.getErrorMsg());
                handler.postDelayed(() -> pollDevices(params, deadline, response.getErrorMsg(), out), POLL_INTERVAL_MS);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DeviceBean> result, String apiName) {
                if (result == null || result.isEmpty()) {
                    handler.postDelayed(() -> pollDevices(params, deadline, lastError, out), POLL_INTERVAL_MS);
                    return;
                }
                out.onActiveSuccess(result.get(0));
            }
        });
    }
}
