/*
 * Wraps a device operation's IResultCallback so that, on success, a statistics event describing
 * the device and its home is sent through StatService before the caller is notified. wrapCallback
 * builds a DeviceSuccessCallback. Its base class forwards onError and onSuccess to the wrapped
 * callback when that callback is non-null, and the subclass adds the report step ahead of
 * forwarding success.
 */
package unnamed;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;

/**
 * 统计回调工厂类，用来对设备操作接口回调监听，以获取其中的设备信息，用于数据上报
 */
class StatCallbackFactory {

    /**
     * The callback may be null, in which case success only reports. deviceBean must not be null,
     * because onSuccess reads it without a check.
     */
    static IResultCallback wrapCallback(long homeId, DeviceBean deviceBean, IResultCallback callback) {
        return new DeviceSuccessCallback(homeId, callback, deviceBean);
    }

    private static abstract class StatReportingCallback implements IResultCallback {
        private IResultCallback callback;
        private long homeId;

        public StatReportingCallback(long homeId, IResultCallback callback) {
            this.homeId = homeId;
            this.callback = callback;
        }

        void reportDevice(String devId, boolean isVirtual, ProductBean productBean) {
            // When no StatService is found, nothing is reported, but the result is still
            // forwarded.
            StatService statService = (StatService) ServiceLocator.getService(StatService.class.getName());
            if (statService != null) {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("devid", devId);
                // The simulation flag is sent as "1" for a virtual device and "0" otherwise.
                paramMap.put("is_simulation_device", isVirtual ? "1" : "0");
                paramMap.put("homeId", String.valueOf(homeId));
                // Without a product bean, only devid, is_simulation_device and homeId are sent.
                if (productBean != null) {
                    paramMap.put("product_id", productBean.getId());
                    paramMap.put("category_code_2", productBean.getCategory());
                    paramMap.put("category_code_3", productBean.getCategoryCode());
                }
                statService.z2("thing_14vvby6hqfcv401nctnpim96t2jjdrl9", paramMap);
            }
        }

        @Override
        public void onError(String errorCode, String errMsg) {
            if (callback != null) {
                callback.onError(errorCode, errMsg);
            }
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    private static class DeviceSuccessCallback extends StatReportingCallback {
        private DeviceBean device;

        public DeviceSuccessCallback(long homeId, IResultCallback callback, DeviceBean deviceBean) {
            super(homeId, callback);
            this.device = deviceBean;
        }

        @Override
        public void onSuccess() {
            // Reporting runs first, so an exception thrown while building or sending the report
            // stops the caller's onSuccess. Errors are forwarded without any report.
            reportDevice(device.getDevId(), device.isVirtual(), device.getProductBean());
            super.onSuccess();
        }
    }

}
