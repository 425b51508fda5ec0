/*
 * Tracks one camera's connect and preview state as bit flags in an AtomicInteger that
 * CameraStatusRegistry holds per camera id. Setters read the current value, change bits under lock
 * and write the result through setStatus. setStatus fires the registry's notifier only when the
 * value changes. A listener registered in the constructor turns status ints for this camera into
 * CameraStatus objects for statusCallback.
 */
package unnamed;

import com.calverex.smart.android.camera.sdk.api.ICameraStatusUpdateCallback;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.camera.middleware.CameraStatusListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraStatusMachine {

    /**
     * Serializes the read-modify-write in setConnected and setPreview; getStatus and setStatus do
     * not take it themselves.
     */
    public final Object lock = new Object();
    public final int cameraId;
    /**
     * While this is null, status updates are dropped.
     */
    public ICameraStatusUpdateCallback statusCallback;
    /**
     * Keeps the listener reachable for as long as this machine lives, since the registry holds it
     * only weakly.
     */
    private final CameraStatusListener statusListener;

    public CameraStatusMachine(int cameraId) {
        CameraStatusRegistry.getInstance().addListener(cameraId, new WeakReference<>(this.statusListener = new CameraStatusListener() {
            @Override
            public final void onStatusChanged(int id, int status) {
                ICameraStatusUpdateCallback iCameraStatusUpdateCallback = statusCallback;
                // Updates for other camera ids are ignored.
                if (iCameraStatusUpdateCallback != null && CameraStatusMachine.this.cameraId == id) {
                    CameraStatus cameraStatus = new CameraStatus();
                    // Bit 0 is doing-connect, bit 1 connected, bit 2 request-preview and bit 3
                    // preview; for example, status 10 (1010) yields connected and preview.
                    cameraStatus.setDoingConnect(CameraStatusMachine.isStatusBitSet(status, 0));
                    cameraStatus.setConnected(CameraStatusMachine.isStatusBitSet(status, 1));
                    cameraStatus.setRequestPreview(CameraStatusMachine.isStatusBitSet(status, 2));
                    cameraStatus.setPreview(CameraStatusMachine.isStatusBitSet(status, 3));
                    iCameraStatusUpdateCallback.update(cameraStatus);
                }
            }
        }));
        this.cameraId = cameraId;
    }

    public static boolean isStatusBitSet(int status, int bit) {
        int mask = 1 << bit;
        // For example, status 6 with bit 2 gives mask 4, and 6 & 4 = 4, so the result is true.
        return (status & mask) == mask;
    }

    public final int getStatus() {
        CameraStatusRegistry registry = CameraStatusRegistry.Holder.INSTANCE;
        int id = this.cameraId;
        if (!registry.statusMap.containsKey(id)) {
            // putIfAbsent keeps any entry another thread created first, so the get below sees one
            // shared counter; a fresh entry reads 0.
            registry.statusMap.putIfAbsent(id, new AtomicInteger());
        }
        AtomicInteger atomicInteger = registry.statusMap.get(id);
        if (atomicInteger != null) {
            return atomicInteger.get();
        }
        return 0;
    }

    public final void setConnected(boolean connected) {
        synchronized (this.lock) {
            int status = getStatus();
            int newStatus = 0;
            if (connected) {
                // Clears bit 0 and sets bit 1 while keeping the preview bits; for example, 0101
                // becomes 0110.
                status = (status & (-2)) | 2;
                newStatus = status;
            }
            // Passing false writes 0, which clears every flag, the preview bits included.
            setStatus(newStatus);
        }
    }

    public final void setPreview(boolean preview) {
        synchronized (this.lock) {
            int status = getStatus();
            if (preview) {
                // Clears bit 2 and sets bit 3; for example, 0110 becomes 1010.
                status = (status & (-5)) | 8;
            } else {
                // -13 masks off bits 2 and 3 together and leaves the connection bits.
                status = status & (-13);
            }
            setStatus(status);
        }
    }

    public final void setStatus(int status) {
        AppLogger2.d("CameraStatusMachine", "set status=" + Integer.toBinaryString(status));
        CameraStatusRegistry registry = CameraStatusRegistry.Holder.INSTANCE;
        int id = this.cameraId;
        if (!registry.statusMap.containsKey(id)) {
            registry.statusMap.putIfAbsent(id, new AtomicInteger());
        }
        AtomicInteger atomicInteger = registry.statusMap.get(id);
        // getAndSet returns the prior value, so writing an unchanged status sends no notification.
        if (atomicInteger != null && atomicInteger.getAndSet(status) != status) {
            registry.notifier.onStatusChanged(id, status);
        }
    }
}
