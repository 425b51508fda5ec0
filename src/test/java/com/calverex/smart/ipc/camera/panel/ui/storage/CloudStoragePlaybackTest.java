/*
 * Robolectric tests run the cloud storage screen of camera d1 against a fake cloud that answers by
 * API name and records the calls it receives. The cloud helper supplies a default one-day list
 * unless a test gives its own, plus a two-clip timeline given out of time order and a delete
 * reply, so the screen can load and start playing. The open helper launches the screen and polls
 * until both clips are listed and the presenter is playing. Each test then drives one control:
 * choosing a clip, going back a day, deleting a day, the speed buttons and a long press, a
 * recommendation banner, the smart quality switch and a snapshot. The activity controller kept in
 * screen is torn down after each test.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.R;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureCacheModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FakeCloud;
import unnamed.ResourceIds;
import unnamed.ServiceLocator;
import unnamed.SmartImageQualityScene;

@RunWith(RobolectricTestRunner.class)
public class CloudStoragePlaybackTest {
    /**
     * Start of the recorded day in seconds; the day list, timeline, delete and day-switch values
     * are all offsets from it, such as DAY + 3600 for the first clip.
     */
    private static final long DAY = 1765843200L;

    /**
     * Wraps the items under a single list key, the reply shape the fake cloud returns for list
     * APIs.
     */
    private static Map<String, Object> list(Object... items) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("list", Arrays.asList(items));
        return reply;
    }

    private static JSONObject piece(long start, long end) {
        JSONObject piece = new JSONObject();
        piece.put("startTime", start);
        piece.put("endTime", end);
        return piece;
    }

    private static FakeCloud cloud() {
        return cloud(new HashMap<>());
    }

    private static FakeCloud cloud(Map<String, Object> replies) {
        JSONObject day = new JSONObject();
        day.put("uploadDay", "2025-12-16");
        day.put("currentStartDayTime", DAY);
        day.put("currentDayEndTime", DAY + 86399);
        // putIfAbsent keeps a day list the test passed in, as the previous-day test does, while
        // the timeline and delete replies are always overwritten.
        replies.putIfAbsent("smart.ipc.cloud.days.get", list(day));
        // The later clip comes first here, so the expected start at DAY + 3600 relies on the
        // screen putting clips in time order.
        replies.put("smart.ipc.cloud.timeline.get", list(piece(DAY + 7200, DAY + 7500), piece(DAY + 3600, DAY + 3900)));
        replies.put("smart.ipc.cloud.delete", true);
        return new FakeCloud(replies);
    }

    /**
     * Set by open and read by closeScreen; it stays null when a test fails before opening.
     */
    private ActivityController<CameraStoragePanelActivity> screen;

    /** The screen goes, so that static registries (the smart quality cache listeners) forget it. */
    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** Opens the storage screen of camera d1 and waits until the day's first clip plays. */
    private CameraStoragePanelActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraStoragePanelActivity.class)
                .putExtra(CameraStoragePanelActivity.EXTRA_DEV_ID, "d1");
        // setup takes the activity through create, start and resume, so the fragment's presenter
        // begins loading at once.
        screen = Robolectric.buildActivity(CameraStoragePanelActivity.class, intent).setup();
        CameraStoragePanelActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.rv_time_axis_list);
        // Both conditions must hold, two listed clips and a PLAYING presenter, so every test
        // starts from the first clip already playing.
        FakeCloud.Companion.await(() -> list.getAdapter().getItemCount() == 2
                && activity.getCloudFragment().presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING);
        return activity;
    }

    /**
     * Counts recorded calls whose a entry equals the given API string; tests wait on these counts
     * to know that a request has been made.
     */
    private static long calls(FakeCloud cloud, String api) {
        return cloud.getCalls().stream().filter(c -> api.equals(c.getString("a"))).count();
    }

    @Test
    public void listsTheDaysRecordingsAndPlaysTheChosenOne() throws Exception {
        try (FakeCloud cloud = cloud()) {
            CameraStoragePanelActivity activity = open();
            CloudStorageFragment fragment = activity.getCloudFragment();

            // The day's clips are listed in time order and the first one plays from its start.
            assertEquals(DAY + 3600, fragment.presenter.getCurrentPlayTimestamp());
            assertEquals("2025-12-16", ((TextView) activity.findViewById(R.id.tv_cloud_day)).getText().toString());
            assertTrue(activity.findViewById(R.id.iv_cloud_play).isSelected());

            RecyclerView list = activity.findViewById(R.id.rv_time_axis_list);
            // The list is given an exact 1080 by 1200 size and laid out so that its rows are
            // bound; without this, findViewHolderForAdapterPosition could return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1200);
            // Once the clips are in time order, position 1 is the clip from DAY + 7200.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            FakeCloud.Companion.await(() -> fragment.presenter.getCurrentPlayTimestamp() == DAY + 7200
                    && fragment.presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING);
            // The second clip runs from DAY + 7200 to DAY + 7500, so its end time confirms which
            // piece is playing.
            assertEquals(DAY + 7500, fragment.presenter.getCloudCamera().getPlayingPiece().getEndTime());
            // The first timeline request starts at DAY, the currentStartDayTime taken from the day
            // list.
            assertEquals(DAY, cloud.getCalls().stream()
                    .filter(c -> "smart.ipc.cloud.timeline.get".equals(c.getString("a")))
                    .findFirst().get().getJSONObject("postData").getLongValue("startTime"));
        }
    }

    @Test
    public void previousDayButtonPlaysTheEarlierDaysRecordings() throws Exception {
        // Two days are given, the earlier one first, and the screen opens on the later one, as the
        // first assertion checks.
        JSONObject before = new JSONObject();
        before.put("uploadDay", "2025-12-15");
        before.put("currentStartDayTime", DAY - 86400);
        before.put("currentDayEndTime", DAY - 1);
        JSONObject day = new JSONObject();
        day.put("uploadDay", "2025-12-16");
        day.put("currentStartDayTime", DAY);
        day.put("currentDayEndTime", DAY + 86399);
        Map<String, Object> replies = new HashMap<>();
        replies.put("smart.ipc.cloud.days.get", list(before, day));
        try (FakeCloud cloud = cloud(replies)) {
            CameraStoragePanelActivity activity = open();
            TextView shown = activity.findViewById(R.id.tv_cloud_day);
            assertEquals("2025-12-16", shown.getText().toString());
            activity.findViewById(R.id.iv_cloud_previous_day).performClick();
            // A second timeline request marks the switch: one request came from opening the
            // screen, the other from the button.
            FakeCloud.Companion.await(() -> calls(cloud, "smart.ipc.cloud.timeline.get") == 2);
            assertEquals("2025-12-15", shown.getText().toString());
            // skip(1) picks the second timeline request, which should start at DAY - 86400, the
            // earlier day's currentStartDayTime.
            assertEquals(DAY - 86400, cloud.getCalls().stream()
                    .filter(c -> "smart.ipc.cloud.timeline.get".equals(c.getString("a")))
                    .skip(1).findFirst().get().getJSONObject("postData").getLongValue("startTime"));
        }
    }

    @Test
    public void deleteTodayAsksThenDeletesTheDayAndReloads() throws Exception {
        try (FakeCloud cloud = cloud()) {
            CameraStoragePanelActivity activity = open();
            activity.findViewById(R.id.iv_cloud_delete).performClick();
            // The positive button of the confirmation dialog carries out the delete.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // A second days request means the screen reloaded after the delete, so the delete
            // request can be read below.
            FakeCloud.Companion.await(() -> calls(cloud, "smart.ipc.cloud.days.get") == 2);

            JSONObject delete = cloud.getCalls().stream().filter(c -> "smart.ipc.cloud.delete".equals(c.getString("a")))
                    .findFirst().get().getJSONObject("postData");
            // The delete covers the whole day, from DAY to DAY + 86399, the same start and end
            // times the day list gave.
            assertEquals(DAY, delete.getLongValue("startTime"));
            assertEquals(DAY + 86399, delete.getLongValue("endTime"));
            // The success message is a new alert dialog titled storage_delete_success, so the
            // latest dialog is now that one and not the confirmation.
            assertEquals(activity.getString(R.string.storage_delete_success),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void speedButtonsSetTheSpeedAndALongPressBoostsItWhileHeld() throws Exception {
        try (FakeCloud cloud = cloud()) {
            CameraStoragePanelActivity activity = open();
            CloudStorageFragment fragment = activity.getCloudFragment();
            // Button cloud_speed_3 stores multiple 3, yet the label reads 2X, so the label and the
            // stored multiple are different numbers.
            activity.findViewById(R.id.cloud_speed_3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, fragment.presenter.getLastMultiple());
            assertEquals("2X", ((TextView) activity.findViewById(R.id.tv_cloud_speed)).getText().toString());

            // The speed goes back to multiple 1 before the long press, so the final check for 1
            // shows the press leaves no boost behind once released.
            activity.findViewById(R.id.cloud_speed_1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View video = activity.findViewById(R.id.my_camera_view);
            int[] at = new int[2];
            video.getLocationOnScreen(at);
            // The touch lands at the centre of the video view in screen coordinates, because the
            // event is dispatched from the activity's window.
            float x = at[0] + video.getWidth() / 2f;
            float y = at[1] + video.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Idling 100 ms past the long-press timeout lets the long-press callback fire while
            // the finger is still down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            View loading = activity.findViewById(R.id.loadingLayout);
            assertEquals(View.VISIBLE, loading.getVisibility());

            // The up event keeps the down time of the same gesture, as MotionEvent expects.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, loading.getVisibility());
            assertEquals(1, fragment.presenter.getLastMultiple());
        }
    }

    @Test
    public void pushedRecommendationShowsAsBannerAndOpensItsPage() throws Exception {
        Map<String, Object> replies = new HashMap<>();
        // The banner's text and the page it opens come from the first material's title and
        // absolutePath.
        replies.put("smart.ipc.push.recommend.list", JSONObject.parseObject("{\"list\":[{\"recommend\":{\"recommendCode\":\"r1\","
                + "\"materialList\":[{\"title\":\"Keep 30 days\",\"absolutePath\":\"https://x/buy\",\"accessType\":1}]}}]}"));
        try (FakeCloud cloud = cloud(replies)) {
            CameraStoragePanelActivity activity = open();
            View banner = activity.findViewById(R.id.cloud_info_prompt);
            // The banner becomes visible asynchronously, so its visibility is polled.
            FakeCloud.Companion.await(() -> banner.getVisibility() == View.VISIBLE);
            TextView text = activity.findViewById(R.id.cloud_text_view_hint);
            assertEquals("Keep 30 days", text.getText().toString());

            text.performClick();
            // The started activity's data string is the material's absolutePath.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("https://x/buy", page.getDataString());
        }
    }

    @Test
    public void smartQualityShowsForARealCameraAndReportsOneInferencePlayPerPlayback() throws Exception {
        // d1 is put in a home with a product category so the screen finds it as a real device and
        // shows the smart quality container.
        HomeBean home = new HomeBean();
        home.setHomeId(5501L);
        DeviceBean camera = new DeviceBean();
        camera.setDevId("d1");
        camera.setProductBean(new ProductBean());
        camera.getProductBean().setCategory("sp");
        home.setDeviceList(Collections.singletonList(camera));
        ThingHomeSdk.getDataInstance().putHome(home);
        List<String> reports = new ArrayList<>();
        // This report service records each event's command so the test can count inference_play
        // reports; finally resets the provider to null so later tests do not see it.
        ServiceLocator.register(AbsCameraEventReportService.class, () -> new AbsCameraEventReportService() {
            @Override
            public void sendEntryReportLog(Map<String, Object> params) {
            }

            @Override
            public void sendCommonEventLog(String eventId, Map<String, Object> extra) {
                reports.add(String.valueOf(extra.get("command")));
            }
        });
        try (FakeCloud cloud = cloud()) {
            CameraStoragePanelActivity activity = open();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.image_quality_container).getVisibility());

            // A cache with the feature on and inCloudData set is saved for the IN_CLOUD_DATA scene
            // and then announced to the listeners.
            AIFrameFeatureCacheModel model = new AIFrameFeatureCacheModel();
            model.setEnabled(true);
            model.setAiFrameFeature(new AIFrameFeatureConfigModel());
            model.getAiFrameFeature().setScope(new AIFrameFeatureConfigModel.Scope());
            model.getAiFrameFeature().getScope().setInCloudData(true);
            new SmartImageQualityTTTStore("d1", SmartImageQualityScene.IN_CLOUD_DATA).saveFeatureCache(model, false);
            // Two change notices for the same device must still give one inference_play report for
            // the single playback.
            SmartImageQualityTTTCacheNotifier.notifyChanged("d1");
            SmartImageQualityTTTCacheNotifier.notifyChanged("d1");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, reports.stream().filter("inference_play"::equals).count());
        } finally {
            ServiceLocator.register(AbsCameraEventReportService.class, () -> null);
        }
    }

    @Test
    public void snapshotThatTheCloudPlayerCannotTakeShowsTheFailureTip() throws Exception {
        try (FakeCloud cloud = cloud()) {
            CameraStoragePanelActivity activity = open();
            activity.findViewById(R.id.iv_cloud_snapshot).performClick();
            // The main looper is drained so the posted snapshot result has shown its toast before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(ResourceIds.device_alarm_screen_shot_failed), ShadowToast.getTextOfLatestToast());
        }
    }
}
