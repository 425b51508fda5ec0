/*
 * Sends one health reading (a JSON payload such as {"dataInfo":{...}}) to the cloud's health data
 * upload api; the listener, when given, hears whether the cloud took it.
 */
package unnamed;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

public final class Uploader {
    private Uploader() {
    }

    public static void upload(String data, Business.ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("health.data.upload", "1.0");
        params.setSessionRequire(true);
        params.putPostData("data", data);
        new Business().asyncRequestBoolean(params, listener);
    }
}
