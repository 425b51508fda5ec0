/*
 * Holds each camera's status bits by camera id, and the listeners registered for a camera id.
 * notifier tells the live listeners of a camera its new status; a listener held only by its weak
 * reference is dropped once it has been collected.
 */
package unnamed;

import com.calverex.smart.camera.middleware.CameraStatusListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraStatusRegistry {

    public static final class Holder {
        public static final CameraStatusRegistry INSTANCE = new CameraStatusRegistry();
    }

    public final Map<Integer, AtomicInteger> statusMap = new ConcurrentHashMap<>();
    private final Map<Integer, List<WeakReference<CameraStatusListener>>> listeners = new ConcurrentHashMap<>();

    public final CameraStatusListener notifier = (id, status) -> {
        List<WeakReference<CameraStatusListener>> list = listeners.get(id);
        if (list == null) {
            return;
        }
        for (WeakReference<CameraStatusListener> reference : list) {
            CameraStatusListener listener = reference.get();
            if (listener == null) {
                list.remove(reference);
            } else {
                listener.onStatusChanged(id, status);
            }
        }
    };

    public static CameraStatusRegistry getInstance() {
        return Holder.INSTANCE;
    }

    public void addListener(int cameraId, WeakReference<CameraStatusListener> listener) {
        listeners.computeIfAbsent(cameraId, id -> new CopyOnWriteArrayList<>()).add(listener);
    }
}
