/*
 * Receives the outcome of a cloud status request from the Thing SDK and records it in a shared
 * result object reached through the task holder's owning request. On failure it passes the error
 * message and the request's callback to that result's error notifier. On success it stores the
 * returned JSON as text, updates the result code and reports the new code to the request's
 * callback. A null success payload is handled as an error with its own code.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class CloudStatusCallback implements IThingResultCallback {
    /**
     * Both handlers go through task.owner.request to reach the same cacheResult and callback, so
     * all three links must be set before the SDK answers; the constructor does not check for null,
     * and a null link makes either handler throw NullPointerException.
     */
    public final TaskHolder task;

    public CloudStatusCallback(TaskHolder taskHolder) {
        this.task = taskHolder;
    }

    @Override // com.calverex.smart.home.sdk.callback.IThingResultCallback
    public final void onError(String str, String str2) {
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        // Only the first error string is forwarded as the message; the second argument, str2, is
        // never read.
        TaskHolder taskHolder = this.task;
        taskHolder.owner.request.cacheResult.notifyError(str, taskHolder.owner.request.callback);
    }

    @Override // com.calverex.smart.home.sdk.callback.IThingResultCallback
    public final void onSuccess(Object obj) {
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        Padding.tick();
        Padding.tick();
        Padding.tock(0);
        Padding.tock(0);
        Padding.tick();
        Padding.tock(0);
        Padding.tick();
        TaskHolder taskHolder = this.task;
        // A payload that is not a JSONObject throws ClassCastException here, before any state
        // changes, while null passes the cast and goes to the branch below.
        JSONObject jSONObject = (JSONObject) obj;
        if (jSONObject == null) {
            // The code is set to 10101 before notifyError runs, and an empty message is sent,
            // because the SDK supplied no error text; the return keeps the success path from
            // running.
            CacheResult cacheResult = taskHolder.owner.request.cacheResult;
            cacheResult.code = 10101;
            cacheResult.notifyError("", taskHolder.owner.request.callback);
            return;
        }
        // The status text is stored before the code changes and before the callback fires, so
        // anything reading cacheResult during the callback already finds the new JSON.
        taskHolder.owner.request.cacheResult.statusJson = jSONObject.toJSONString();
        CacheResult cacheResult2 = taskHolder.owner.request.cacheResult;
        // The code becomes whatever updateCode returns for this result and the value 1. The
        // callback is passed the field read back after this assignment, so it always gets the
        // updated code.
        cacheResult2.code = CacheResult.updateCode(cacheResult2, 1);
        taskHolder.owner.request.callback.getCloudStatusSuccess(taskHolder.owner.request.cacheResult.code);
    }
}
