/*
 * Answers a plug-in call that can't be made (no module, no method, no container) with the plug-in
 * error for it: the failure callback gets the JSON of a ThingPluginResult with the error's code and
 * message, and the request is logged as the caller sent it.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public final class PluginErrorHelper {
    private static final String TAG = "PluginErrorHelper";

    private PluginErrorHelper() {
    }

    public static ThingPluginResult<Object> errorOf(TUNIPluginError error) {
        ThingPluginResult<Object> result = new ThingPluginResult<>();
        result.errorCode = error.getCode();
        result.errorMsg = error.getMessage();
        return result;
    }

    @SuppressWarnings("unchecked")
    public static void notifyError(PluginContext context, String module, String method, String params,
                                   ITUNIChannelCallback callback, TUNIPluginError error) {
        Logger4.w(TAG, error + " " + module + "." + method + " " + params
                + (context == null ? "" : " in " + context.getAppId()));
        if (callback != null) {
            callback.onResult(JSON.toJSONString(errorOf(error)));
        }
    }
}
