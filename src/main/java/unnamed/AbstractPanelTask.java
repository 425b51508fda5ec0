/*
 * One task of a device panel's opening: execute runs it for the device (0 once it has started, 2
 * when it can't run, so the opening goes on without it), cancel drops its late answer, and a task
 * that is done proceeds: the device goes on to the panel caller's callback.
 */
package unnamed;

import com.calverex.smart.panelcaller.api.IPanelCallerCallback;

public abstract class AbstractPanelTask {
    protected IPanelCallerCallback callback;

    public abstract int execute(Object device);

    public abstract void cancel();

    protected void proceed(Object device) {
        if (callback != null) {
            callback.onProceed(device);
        }
    }
}
