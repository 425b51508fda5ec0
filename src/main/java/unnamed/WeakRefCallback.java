/*
 * Forwards every camera callback event to a wrapped callback while keeping itself registered in a
 * WeakRefHolder from construction until the command ends. It removes itself on onFinished, or on
 * onResponse with a negative userData, before forwarding.
 */
package unnamed;

import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.middleware.weakref.WeakRefHolder;

public final class WeakRefCallback implements ThingFinishableCallback {

    public WeakRefCallback(WeakRefHolder holder, ThingFinishableCallback callback) {
        this.holder = holder;
        this.callback = callback;

        // 注册到WeakRefHolder，结束或响应出错时再移除
        holder.addRef(this);
    }

    @Override
    public final void onEvent(int eventId, int from, int to, String data) {
        callback.onEvent(eventId, from, to, data);
    }

    @Override
    public final void onFinished(String cmdType, int errorCode) {
        holder.removeRef(this);
        callback.onFinished(cmdType, errorCode);
    }

    @Override
    public final void onResponse(String rsp, int userData) {
        // A userData of 0 or above keeps the registration so further events can follow, while -1
        // removes it.
        if(userData < 0)
            holder.removeRef(this);

        callback.onResponse(rsp, userData);
    }

    public final WeakRefHolder holder;
    public final ThingFinishableCallback callback;
}
