/*
 * Bridges a native invoke request to a Java InvokeCallback. The constructor gets a native handle
 * from newCallback and registers it so that deleteCallback runs once this wrapper becomes
 * phantom-reachable. It also pins the wrapper in a static set. No shown Java code calls the
 * private on* methods; onError and onDone unpin the wrapper, so the handle cannot be reclaimed
 * before one of them runs.
 */
package chip.devicecontroller;

import chip.devicecontroller.model.InvokeElement;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** JNI wrapper that forwards native invoke callbacks to an {@link InvokeCallback}. */
public final class InvokeCallbackJni {
  /**
   * Strong references held here stop the collector from enqueuing the cleaner of a wrapper that
   * still awaits its terminal callback.
   */
  private static final Set<InvokeCallbackJni> sInflight =
      Collections.newSetFromMap(new ConcurrentHashMap<>());

  private final InvokeCallback wrappedInvokeCallback;
  private long callbackHandle;
  private final NativeObjectCleaner.Cleanable cleanable;

  public InvokeCallbackJni(InvokeCallback wrappedCallback) {
    this.wrappedInvokeCallback = wrappedCallback;
    // The handle has to exist before registration, because the cleaner captures this exact value
    // for deleteCallback.
    this.callbackHandle = newCallback();
    this.cleanable =
        NativeObjectCleaner.register(this, callbackHandle, InvokeCallbackJni::deleteCallback);
    sInflight.add(this); // keeps this object reachable until onDone or onError is called
  }

  long getCallbackHandle() {
    return callbackHandle;
  }

  /** Releases the in-flight reference and forwards the error to the wrapped callback. */
  private void onError(Exception error) {
    sInflight.remove(this);
    wrappedInvokeCallback.onError(error);
  }

  /** Releases the in-flight reference and notifies the wrapped callback that it is done. */
  private void onDone() {
    sInflight.remove(this);
    wrappedInvokeCallback.onDone();
  }

  /**
   * Builds an {@link InvokeElement} from the raw response fields and passes it, together with
   * {@code status}, to the wrapped callback.
   */
  private void onResponse(int invokeElement, long endpointId, long clusterId,
                  byte[] tlvPayload, String path, long status) {
    // Does not unpin the wrapper, so several responses may arrive before onDone or onError.
    wrappedInvokeCallback.onResponse(InvokeElement.newInstance(invokeElement, endpointId, clusterId,
                                                                    tlvPayload, path),
                                          status);
  }

  private native long newCallback();

  private static native void deleteCallback(long callbackHandle);
}
