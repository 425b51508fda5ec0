/*
 * Hosts cloud-recording playback for one camera device and answers callbacks from its presenter,
 * list, bird-identify, click and image-quality helpers. On the analytics side, each call to
 * reportLeaveCameraPage sends an entry report and a time-spent report covering the span since the
 * previous call, then restarts that span, so lastActionTime is the only state carried between
 * calls. On the touch side, handleTouchEvent gates each event on whether temporary speed is
 * available and whether the touch lies inside the video. It lazily builds one GestureDetector that
 * turns a long press into a speed boost, and it restores normal speed whenever the touch ends, is
 * cancelled or leaves that gate. fakeConfigurationChange and goToAiDetectConfig are thin bridges:
 * one builds an orientation-only Configuration for applyOrientation, the other forwards the
 * current home id to the presenter when one is set.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import java.util.HashMap;
import unnamed.CameraLog;
import unnamed.ServiceManager;
import unnamed.Tracer;

/**
 * Implements the view contract for ICameraCloudPresenter plus several listener interfaces, so the
 * presenter and the assist helpers all call back into this one fragment instead of separate
 * listener objects.
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements
        ICloudStorage,
        ICameraCloudView,
        ViewVisibilityAssistBase.ViewClickListener,
        CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener,
        SmartImageQualityTTTCacheNotifier.Listener {
    /**
     * Null until the first touch that passes the speed and inside-video gate; from then on the
     * same detector, bound to the activity current at creation, handles every later gesture.
     */
    private GestureDetector gestureDetector;
    /**
     * Device id used to look up the DeviceBean for reports; if that lookup yields no bean, both
     * reports are skipped but the timer is still restarted.
     */
    String deviceId;
    /**
     * May be null, so every use below is guarded; subclasses and the same package can see or
     * replace it.
     */
    protected ICameraCloudPresenter presenter;
    /**
     * Wall-clock millis of the last reportLeaveCameraPage call; 0 means no start stamp exists yet,
     * which suppresses reporting on the first call.
     */
    private long lastActionTime = 0L;

    /**
     * Sends reports only when a previous stamp exists, then always re-stamps, so a run of calls
     * yields one report per interval between consecutive calls. For example, stamps at t=10,000 ms
     * and t=22,750 ms give a cost_time of 12 on the second call.
     */
    public void reportLeaveCameraPage() {
        // The first call after creation has nothing to measure, so it falls straight through to
        // the re-stamp.
        if (lastActionTime > 0L) {
            try {
                DeviceBean dev = ThingOSDevice.getDeviceBean(this.deviceId);
                // Virtual devices are excluded from both reports; a null bean also skips them, and
                // in both cases the timer still restarts below.
                if (dev != null && !dev.isVirtual()) {
                    HashMap<String, Object> queryParams = new HashMap<>();
                    queryParams.put("devId", dev.devId);
                    ProductBean productBean = dev.getProductBean();
                    // A device without a product bean reports an empty productId rather than
                    // omitting the key, so the report always carries the same set of keys.
                    queryParams.put("productId", productBean == null ? "" : dev.getProductBean().getId());
                    // pageType, entry and isMultiPrview are fixed here, so this entry report
                    // always describes a return to the panel from single-view cloud playback.
                    queryParams.put("pageType", "cloudPlayback");
                    queryParams.put("entry", "backToPanel");
                    queryParams.put("isMultiPrview", Boolean.FALSE);
                    // The report service is resolved by class name on every call; when none is
                    // registered, the entry report is silently skipped while the time-spent report
                    // below still goes out.
                    AbsCameraEventReportService service = (AbsCameraEventReportService) ServiceManager.getInstance()
                            .findService(AbsCameraEventReportService.class.getName());
                    if (service != null) {
                        service.sendEntryReportLog(queryParams);
                    }

                    HashMap<String, Object> queryParams2 = new HashMap<>();
                    // Elapsed milliseconds since the previous stamp; it is measured before the
                    // stamp is refreshed at the end of the method.
                    long startTimePage = System.currentTimeMillis() - lastActionTime;
                    queryParams2.put("devId", dev.devId);
                    // Reads the product bean again instead of reusing the local; it yields the
                    // same id, or an empty string when there is none.
                    queryParams2.put("productId", (dev.getProductBean() != null ? dev.getProductBean().getId() : ""));
                    // Integer division truncates to whole seconds: 12,750 ms becomes 12, and
                    // anything under 1,000 ms reports 0.
                    queryParams2.put("cost_time", startTimePage / 1000);
                    // Sent under a fixed event id through the SDK's device operator, independent
                    // of whether the entry-report service was found.
                    ThingOSDevice.getDeviceOperator().reportLog("thing_9r2e5u7vz5ncaxi0ywbubgnporb518k", queryParams2);
                    // Logs the exact map that was just reported, at error level under the
                    // cloud-storage tag.
                    CameraLog.e("[STORAGE][CLOUD]CloudStorageFragment", "onResume leaveCameraPageLastTime：" + queryParams2.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unconditional re-stamp: it runs after success, after a skipped device, and after an
        // exception alike.
        lastActionTime = System.currentTimeMillis();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
    }

    /**
     * Entry point for raw touch events over the playback area; speed boosting happens only while a
     * long press is held inside the video and temporary speed is available.
     */
    public void handleTouchEvent(MotionEvent event) {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();

        // Checked on every event, including moves, so dragging out of the video or losing speed
        // availability mid-hold drops back to normal speed at once; these events never reach the
        // detector.
        if (!isTemporarySpeedAvailable() || !isTouchInsideVideo(event)) {
            restoreSpeed();
            return;
        }

        // Built on first use, because the listener needs getActivity(), which is only meaningful
        // while the fragment is attached.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown claims the gesture, which the detector needs in order
                // to keep tracking the sequence and fire onLongPress.
                @Override
                public boolean onDown(MotionEvent e) {
                    // Long press gesture is being used, so always process touches here
                    return true;
                }

                // Fires once per held press after the detector's long-press timeout; the boost
                // stays on until an up, a cancel or a failed gate calls restoreSpeed.
                @Override
                public void onLongPress(MotionEvent e) {
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    // The only effective action in this callback: switch cloud playback to the
                    // boosted speed.
                    enableCloudSpeedBoost();
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                    Tracer.mark();
                    Tracer.markValue(0);
                }
            });
        }
        // Every event that passes the gate is fed in, including the down, because the detector
        // needs the full stream to time a long press.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector sees the release first, then speed is restored, so an up always ends the
        // boost even if no long press was detected.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restoreSpeed();
        }
    }

    /**
     * Lets a caller force a portrait or landscape layout without a real configuration change, for
     * example when the container rotates its own views.
     */
    public void fakeConfigurationChange(boolean isHorizontal) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        CameraLog.e("[STORAGE][CLOUD]CloudStorageFragment", "fakeConfigurationChanged,landscape=" + isHorizontal);
        // A fresh Configuration carries only the orientation set below; applyOrientation should
        // read nothing else from it, since the other fields keep their default values.
        Configuration configuration = new Configuration();
        // true maps to ORIENTATION_LANDSCAPE and false to ORIENTATION_PORTRAIT; no other
        // orientation value can reach applyOrientation this way.
        if (isHorizontal) {
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        applyOrientation(configuration);
    }

    /**
     * Opens AI-detection configuration for the current home via the presenter; it does nothing
     * when no presenter has been set.
     */
    public void goToAiDetectConfig() {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        if (presenter != null) {
            // The home id is read at call time, so switching the current family before this call
            // changes which home the configuration opens for.
            presenter.goAIDetectConfig(FamilyManagerUtils.getCurrentHomeId());
        }
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
    }

}
