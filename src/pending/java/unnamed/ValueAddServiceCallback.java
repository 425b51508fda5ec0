/*
 * Receives the result of a value-added-service network request. On success it hands the JSON
 * result, request type, callback and tag back to ValueAddService. On failure it logs the server
 * error code and reports a fixed error to the caller's callback.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;

public final class ValueAddServiceCallback implements Business.ResultListener {
    public final ValueAddService owner;
    /**
     * This is passed unchanged to onServiceInfoLoaded so the owner can tell which request
     * finished.
     */
    public final int requestType;
    public final OperationCallBack callback;
    public final Object tag;

    public ValueAddServiceCallback(ValueAddService owner, OperationCallBack operationCallBack, Object tag, int requestType) {
        this.owner = owner;

        this.callback = operationCallBack;
        this.tag = tag;
        this.requestType = requestType;
    }

    @Override
    public final void onFailure(BusinessResponse businessResponse, Object data, String extra) {
        AppLogger2.log("ThingIPCVAS", "gotoValueAddServicePage onFailure:" + businessResponse.getErrorCode());
        OperationCallBack operationCallBack = this.callback;
        if (operationCallBack != null) {
            // The caller never sees the server's own error code, only -1301 with zeros, and the
            // same tag it passed in.
            operationCallBack.onFailure(0, 0, -1301, this.tag);
        }
    }

    @Override
    public final void onSuccess(BusinessResponse businessResponse, Object data, String extra) {
        // The data must be a JSONObject, or the cast throws, and the callback may be null here.
        ValueAddService.onServiceInfoLoaded(this.owner, this.requestType, (JSONObject) data, this.callback, this.tag);
    }
}
