/*
 * Stand-in for the Matter controller SDK's command callback: each response with its status, then
 * done, or an error.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.InvokeElement;

public interface InvokeCallback {
    void onResponse(InvokeElement element, long successCode);

    void onError(Exception e);

    default void onDone() {
    }
}
