/*
 * Keeps one process-wide registry, created lazily through a holder class, that maps string ids to
 * bridge Callback objects; getCallback returns the stored entry or null.
 */
package unnamed;

import com.facebook.react.bridge.Callback;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {

    private final Map<String, Callback> callbacks = new HashMap<>(8);
    private final Map<String, Callback> secondaryCallbacks = new HashMap<>(8);

    private static class Holder {

        private static final CallbackRegistry instance = new CallbackRegistry();
    }

    public static CallbackRegistry getInstance() {
        return Holder.instance;
    }

    public Callback getCallback(String uniqueId) {
        Callback callback = callbacks.get(uniqueId);
        return callback;
    }

    /**
     * Putting a repeated id replaces the earlier callback.
     */
    public void putCallback(String uniqueId, Callback callback) {
        callbacks.put(uniqueId, callback);
    }
}
