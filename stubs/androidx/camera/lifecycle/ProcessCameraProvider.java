/*
 * Stand-in for CameraX's ProcessCameraProvider (Google's Maven only, which this build can't reach).
 * It finds the phone's cameras through the platform's CameraManager (which way each lens faces,
 * whether it has a flash, its digital zoom) and binds one to a lifecycle: the bound camera keeps
 * torch and zoom state and hands itself to the preview's surface provider. It reads no frames:
 * the preview view shows a blank frame while a camera is attached.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    private final CameraManager cameraManager;
    private final List<UseCase> bound = new ArrayList<>();
    private BoundCamera camera;

    private ProcessCameraProvider(Context context) {
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(@NonNull Context context) {
        // Gives a new provider on each call, unlike CameraX, whose provider is one per process, so
        // bindings made through one instance are not seen by another.
        return Futures.immediateFuture(new ProcessCameraProvider(context));
    }

    /**
     * Declares CameraAccessException, where CameraX's hasCamera throws
     * CameraInfoUnavailableException.
     */
    public boolean hasCamera(@NonNull CameraSelector selector) throws CameraAccessException {
        return find(selector) != null;
    }

    private CameraCharacteristics find(CameraSelector selector) throws CameraAccessException {
        if (cameraManager == null) {
            return null;
        }
        for (String id : cameraManager.getCameraIdList()) {
            CameraCharacteristics c = cameraManager.getCameraCharacteristics(id);
            Integer facing = c.get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == selector.getLensFacing()) {
                return c;
            }
        }
        return null;
    }

    @NonNull
    public Camera bindToLifecycle(@NonNull LifecycleOwner owner, @NonNull CameraSelector selector, UseCase... useCases) {
        CameraCharacteristics c;
        try {
            c = find(selector);
        } catch (CameraAccessException e) {
            throw new IllegalArgumentException("cameras can't be listed", e);
        }
        if (c == null) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        unbindAll();
        Boolean flash = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        Float maxZoom = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        camera = new BoundCamera(flash != null && flash, maxZoom == null ? 1f : maxZoom);
        for (UseCase useCase : useCases) {
            if (useCase == null) {
                continue;
            }
            bound.add(useCase);
            // Hands the camera itself to the provider as soon as it is bound; CameraX instead
            // calls onSurfaceRequested with a SurfaceRequest and streams frames into it, so no
            // frames arrive here.
            if (useCase instanceof Preview && ((Preview) useCase).getSurfaceProvider() != null) {
                ((Preview) useCase).getSurfaceProvider().onCameraAttached(camera);
            }
        }
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                unbindAll();
            }
        });
        return camera;
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            if (useCase instanceof Preview && ((Preview) useCase).getSurfaceProvider() != null) {
                ((Preview) useCase).getSurfaceProvider().onCameraAttached(null);
            }
        }
        bound.clear();
        if (camera != null) {
            camera.torch.setValue(TorchState.OFF);
            camera = null;
        }
    }

    private static final class BoundCamera implements Camera, CameraControl, CameraInfo {
        final boolean hasFlash;
        final float maxZoom;
        final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
        final MutableLiveData<ZoomState> zoom = new MutableLiveData<>();

        BoundCamera(boolean hasFlash, float maxZoom) {
            this.hasFlash = hasFlash;
            this.maxZoom = Math.max(1f, maxZoom);
            zoom.setValue(state(1f));
        }

        private ZoomState state(float ratio) {
            return new ZoomState() {
                @Override
                public float getZoomRatio() {
                    return ratio;
                }

                @Override
                public float getMinZoomRatio() {
                    // The minimum is fixed at 1 in this stub; CameraX reports the camera's own
                    // lower limit, which can be below 1 on some devices.
                    return 1f;
                }

                @Override
                public float getMaxZoomRatio() {
                    return maxZoom;
                }
            };
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean on) {
            if (!hasFlash) {
                return Futures.immediateFailedFuture(new IllegalStateException("No flash unit"));
            }
            torch.setValue(on ? TorchState.ON : TorchState.OFF);
            return Futures.immediateVoidFuture();
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            if (ratio < 1f || ratio > maxZoom) {
                return Futures.immediateFailedFuture(new IllegalArgumentException("zoom ratio out of range: " + ratio));
            }
            zoom.setValue(state(ratio));
            return Futures.immediateVoidFuture();
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoom;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torch;
        }

        @Override
        public boolean hasFlashUnit() {
            return hasFlash;
        }
    }
}
