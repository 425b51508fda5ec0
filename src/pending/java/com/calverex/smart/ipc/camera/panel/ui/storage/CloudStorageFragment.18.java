/*
 * Receives cloud-storage playback updates from a presenter through view callbacks and hands each
 * one to a helper assist that owns part of the screen. Time-range lists go to the recycler-view
 * assist together with the presenter's current play timestamp. Time pieces go to the time-range
 * assist. Detect and AI tag refreshes go to the custom and AI-detect assists. Each time-range
 * update also recomputes the control assist's visibility from the playback assist's resolved
 * state. The assist fields are shared state set outside these callbacks, which only read them, and
 * null-check only the custom and AI-detect assists.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudAiDetectAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudControlAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import java.util.List;

import unnamed.CloudCustomAssist;
import unnamed.CloudPlaybackAssist;
import unnamed.CloudTimeRangeAssist;
import unnamed.PlaybackAssistBase;
import unnamed.Tracer;

/**
 * Besides the cloud view contract, the class registers as listener for view clicks, recycler
 * events, bird identification and image-quality cache notices, so one instance serves as the
 * callback target for all of these helpers.
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView,
    ViewVisibilityAssistBase.ViewClickListener,
    CloudRecyclerViewAssist.CloudRecyclerViewAssistListener,
    CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {
    /**
     * Package-private, so code in the same package can read or assign it directly.
     */
    String devId;
    /**
     * Protected so subclasses can supply or replace it; updateTimeRangeListView dereferences it
     * without a check, so it must be set before that callback arrives.
     */
    protected ICameraCloudPresenter presenter;
    /**
     * Dereferenced without a null check in updateTimeRangeListView, so it must be assigned before
     * the first time-range update.
     */
    private CloudRecyclerViewAssist recyclerViewAssist;
    /**
     * Used unchecked by updateTimerRuler, so it must exist before ruler data is delivered.
     */
    private CloudTimeRangeAssist timeRangeAssist;
    /**
     * Package-private and used unchecked in two callbacks: as a ViewVisibilityAssistBase for the
     * visibility refresh, and directly to show the timer ruler.
     */
    CloudControlAssist controlAssist;
    /**
     * Supplies the current playback state that decides how the control assist's views are shown.
     */
    private CloudPlaybackAssist playbackAssist;
    /**
     * May be null; updateAITag then skips the refresh.
     */
    private CloudAiDetectAssist aiDetectAssist;
    /**
     * May be null; both updateDetectTag overloads then do nothing with it.
     */
    private CloudCustomAssist customAssist;

    @Override
    public void updateDetectTag(DetectConfigBean detectTags) {
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        CloudCustomAssist assist = customAssist;
        if (assist != null) {
            assist.updateDetectConfig(detectTags);
        }
    }

    @Override
    public void updateTimeRangeListView(List<TimeRangeBean> timeRangeList, List<CloudTimeRangeGroupBean> tagRangeList, String
                                        playBackType) {
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        ViewVisibilityAssistBase visibilityAssist = controlAssist;
        PlaybackAssistBase assist = playbackAssist;
        // Passes true together with the state resolved from the playback assist's current state,
        // so the controls match whatever playback is doing when new ranges arrive.
        visibilityAssist.updateVisibility(true, assist.resolveState(assist.getCurrentState()));
        // Data is set before the empty state on both paths, so an empty or null list still reaches
        // the assist before NO_DATA is applied.
        recyclerViewAssist.setData(timeRangeList, tagRangeList, presenter.getCurrentPlayTimestamp(), playBackType);
        // Null and empty are treated alike. A list with three ranges gives NONE. A null list, or
        // an empty list with non-empty tag groups, gives NO_DATA.
        if (timeRangeList != null && timeRangeList.size() != 0) {
            recyclerViewAssist.setEmptyState(CloudRecyclerViewAssist.EmptyState.NONE);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.pulse();
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.record(0);
            Tracer.pulse();
            Tracer.pulse();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.pulse();
            // Returning here stops the NO_DATA assignment below from overriding NONE when ranges
            // exist.
            return;
        }
        recyclerViewAssist.setEmptyState(CloudRecyclerViewAssist.EmptyState.NO_DATA);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> timePieceBeans, long timestamp) {
        controlAssist.setTimerRulerVisible(true);
        timeRangeAssist.setTimePieces(timePieceBeans, timestamp);
    }

    @Override
    public void updateDetectTag() {
        CloudCustomAssist assist = customAssist;
        if (assist != null) {
            assist.refreshDetectTag();
        }
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
    }

    @Override
    public void updateAITag() {
        CloudAiDetectAssist assist = aiDetectAssist;
        if (assist != null) {
            assist.refreshAiTag();
        }
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.pulse();
        Tracer.record(0);
    }
}
