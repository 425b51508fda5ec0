/*
 * Tests the message screen's video player and the video model behind it. openOn stores a home with
 * camera d1, scripts a one-message list reply whose record fields the caller supplies, opens
 * AiProtectMessageActivity and returns the VideoPlayerFragment found inside the media player
 * container. Other tests build NewMsgCenterVideoPlayModel directly with a SafeHandler subclass
 * that watches or captures what the model posts. playerOf reaches through the fragment's private
 * presenter to the camera SDK's ThingCloudVideo so tests can read its position, source, voice mode
 * and speed.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.R;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.ThingCloudVideo;
import com.calverex.smart.camera.middleware.multicameraV2.ThingMultiCameraViewV2;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.MediaPlayerFragmentContainer;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.VideoPlayerFragment;
import com.calverex.smart.ipc.messagecenter.model.BaseMessageCenterModel;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.model.CloudMuteCallback;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.model.NewMsgCenterVideoPlayModel;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadType;
import unnamed.FakeCloud;
import unnamed.HashUtils;
import unnamed.IdRes2;
import unnamed.MediaPlayerController;

@RunWith(RobolectricTestRunner.class)
public class MessageCloudVideoPlayTest {

    /** Opens the message screen on one message (record JSON fields) and returns its video player. */
    private static VideoPlayerFragment openOn(String recordFields) {
        // Empty, mutable config metas: the camera has no special product settings.
        return openOn(recordFields, new HashMap<>());
    }

    /** The same, with the camera product's config metas. */
    private static VideoPlayerFragment openOn(String recordFields, Map<String, Object> configMetas) {
        DeviceBean camera = new DeviceBean();
        camera.setDevId("d1");
        ProductRefBean ref = new ProductRefBean();
        ref.setConfigMetas(configMetas);
        camera.setProductRefBean(ref);
        HomeBean home = new HomeBean();
        home.setHomeId(1);
        home.setDeviceList(Collections.singletonList(camera));
        // The home goes into the SDK's data store so the screen finds camera d1 for the message.
        ThingHomeSdk.getDataInstance().putHome(home);
        Map<String, Object> replies = new HashMap<>();
        // recordFields is spliced in after the fixed msgCode field and its comma, so it must be
        // one or more complete fields with no trailing comma; for example
        // "attachVideos":["/v/c1.mp4"] yields one motion message with one video.
        replies.put("m.ipc.home.summary.file.list", JSON.parse("{\"total\":1,\"data\":[{\"id\":\"c1\",\"devId\":\"d1\","
                + "\"time\":1,\"msgCode\":\"motion\"," + recordFields + "}]}"));
        // The fake cloud closes when openOn returns, so the rest of each test runs with no
        // scripted replies.
        try (FakeCloud cloud = new FakeCloud(replies)) {
            AiProtectMessageActivity activity = Robolectric.buildActivity(AiProtectMessageActivity.class,
                    new Intent().putExtra("groupId", "g1").putExtra("timeZone", "UTC")).setup().get();
            RecyclerView list = activity.findViewById(IdRes2.message_list);
            // Waits for the single row, then idles the main looper so the fragments exist before
            // they are looked up by tag.
            FakeCloud.Companion.await(() -> list.getAdapter().getItemCount() == 1);
            shadowOf(Looper.getMainLooper()).idle();
            MediaPlayerFragmentContainer container = (MediaPlayerFragmentContainer)
                    activity.getSupportFragmentManager().findFragmentByTag("media_player_container");
            return (VideoPlayerFragment) container.getChildFragmentManager().findFragmentByTag("video_player_fragment");
        }
    }

    @Test
    public void cloudMessagePlaysSnapshotsAndPausesThroughTheVideoModel() {
        // cloudVideoFiles is itself a JSON string holding an array of fileUrl and key objects,
        // hence the doubled escaping: once for Java, once for the string inside the JSON.
        VideoPlayerFragment video = openOn("\"attachVideos\":[\"/v/c1.mp4\"],"
                + "\"cloudVideoFiles\":\"[{\\\"fileUrl\\\":\\\"https://x/c1.media\\\",\\\"key\\\":\\\"k1\\\"}]\"");
        // The cloud clip's file info is played by the model, whose start result reaches the screen.
        assertTrue(video.isPlaying());
        // A snapshot goes to the player, which can't decode here: the failure is shown, play goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        // The day of idling before this click also clears the shared click guard, so the snapshot
        // tap is not dropped as a repeat.
        video.getView().findViewById(IdRes2.first_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(video.getString(R.string.snap_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(video.isPlaying());
        // Pausing goes through the model, and idling delivers its result to the screen before
        // isPlaying is read.
        video.pausePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isPlaying());
    }

    @Test
    public void downloadButtonSavesTheMessageVideoThroughTheModel() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        // Three known bytes let the saved copy be compared exactly.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        VideoPlayerFragment video = openOn("\"attachVideos\":[\"" + clip.getAbsolutePath() + "\"]");
        // The click guard is shared by all screens: let a second pass since any earlier click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        // The third control bar button starts the download.
        video.getView().findViewById(IdRes2.third_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No smart quality: the plain download form names the file from the video's URL.
        File saved = new File(DownloadType.DOWNLOAD_PATH, HashUtils.hash(clip.getAbsolutePath()) + ".mp4");
        // The download copies the clip's bytes unchanged into the download folder.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void theVideoModelTellsADownloadIsRunningUntilItEnds() throws Exception {
        File clip = File.createTempFile("running", ".mp4");
        clip.deleteOnExit();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // One entry per progress message, holding what isDownloading reported when that message
        // was sent.
        List<Boolean> downloadingAtProgress = new ArrayList<>();
        // A one-element array lets the handler, built first, reach the model created after it.
        NewMsgCenterVideoPlayModel[] model = new NewMsgCenterVideoPlayModel[1];
        // Handler's send methods all end in sendMessageAtTime, so overriding it sees each message
        // the model posts; calling super still queues the message.
        SafeHandler handler = new SafeHandler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // 10107: download progress
                if (msg.what == 10107) {
                    downloadingAtProgress.add(model[0].isDownloading());
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        model[0] = new NewMsgCenterVideoPlayModel(RuntimeEnvironment.getApplication(), "d1", handler);
        // The assertions right after this call show the whole download of the local clip, progress
        // included, finishes before it returns.
        model[0].downloadVideoMessage(clip.getAbsolutePath(), null);
        // Exactly one progress message, sent while the model reported a running download; once the
        // call returns, it reports none.
        assertEquals(Collections.singletonList(true), downloadingAtProgress);
        assertFalse(model[0].isDownloading());
    }

    @Test
    public void aMuteChangeThatSucceedsReadsAsDoneWhateverTheVoiceMode() {
        List<Message> posted = new ArrayList<>();
        SafeHandler handler = new SafeHandler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // Message.obtain(msg) keeps a copy of the message; nothing is queued or
                // dispatched, and returning true reports the send as accepted.
                return posted.add(Message.obtain(msg));
            }
        };
        NewMsgCenterVideoPlayModel model = new NewMsgCenterVideoPlayModel(RuntimeEnvironment.getApplication(), "d1", handler);
        // Voice mode 1 (muted) is the payload; the change itself succeeded.
        new CloudMuteCallback(1, model).onSuccess(0, 0, null, null);
        // Status 0 reads as done, even though the voice mode carried was 1.
        assertEquals(0, BaseMessageCenterModel.statusOf(posted.get(0)));
    }

    @Test
    public void draggingTheSeekBarPlaysTheMessageOnFromThatSecondAndReloadAfterAnErrorPlaysItFromItsStart() throws Exception {
        VideoPlayerFragment video = openOn("\"attachVideos\":[\"/v/c1.mp4\"]");
        // The player reports a one-minute clip (milliseconds).
        Map<String, Long> report = new HashMap<>();
        // 60000 ms is a one-minute clip, with progress starting at 0.
        report.put("duration", 60000L);
        report.put("progress", 0L);
        video.updatePlayProgress(report);
        SeekBar bar = video.getView().findViewById(IdRes2.mediacontroller_progress);
        // 30000 on a bar scaled in milliseconds is the 30-second mark.
        bar.setProgress(30000);
        // Robolectric has no touch drag, so the listener's end-of-drag call is made directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // The player receives the position in seconds: 30000 ms becomes 30.
        assertEquals(30, playerOf(video).getPosition());
        assertTrue(video.isPlaying());
        // The play button stays usable after the seek.
        assertTrue(video.getView().findViewById(IdRes2.camera_play).isEnabled());

        // The player controller reports a failed start: the error look offers a reload.
        video.showErrorState();
        // In the error state, operation_text is the visible reload action.
        View reload = video.getView().findViewById(IdRes2.operation_text);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // Clears the shared click guard before the reload tap, as in the download test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        reload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/v/c1.mp4", playerOf(video).getSource());
        // Reload replays the same source from position 0, not from the earlier 30-second seek.
        assertEquals(0, playerOf(video).getPosition());
        assertTrue(video.isPlaying());
    }

    @Test
    public void aMessageVideoStartsMutedAsItsMuteIconShows() throws Exception {
        VideoPlayerFragment video = openOn("\"attachVideos\":[\"/v/c1.mp4\"]");
        assertTrue(video.isPlaying());
        // Voice mode 1 is muted.
        assertEquals(1, playerOf(video).getVoiceMode());
    }

    @Test
    public void speedButtonsSendThePlayersSpeedCodes() throws Exception {
        VideoPlayerFragment video = openOn("\"attachVideos\":[\"/v/c1.mp4\"]");
        ViewGroup speeds = video.getView().findViewById(IdRes2.control_bar2);
        speeds.findViewWithTag("4x").performClick();
        // The player receives code 7 for 4x and code 3 for 2x.
        assertEquals(7, playerOf(video).getSpeed());
        speeds.findViewWithTag("2x").performClick();
        assertEquals(3, playerOf(video).getSpeed());
        // The last speed tapped is the one shown as selected.
        assertTrue(speeds.findViewWithTag("2x").isSelected());
    }

    /** The camera SDK's message video player behind the screen's player controller. */
    private static ThingCloudVideo playerOf(VideoPlayerFragment video) throws Exception {
        // The presenter is a private field of the fragment; the controller it holds owns the
        // player.
        Field presenter = VideoPlayerFragment.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        return (ThingCloudVideo) ((MediaPlayerController) presenter.get(video)).getCloudVideo();
    }

    @Test
    public void messageOfASplitLensCameraPlaysInOneSurfacePerLens() {
        // The product's split-video meta names three splits, so the player draws each lens in its
        // own view.
        VideoPlayerFragment video = openOn("\"attachVideos\":[\"/v/c1.mp4\"]", new HashMap<>(Collections.singletonMap(
                "ipc_video_split", "{\"ipc_split_video_info\":{\"total_split_num\":3,\"p_v\":3}}")));
        assertTrue(video.isPlaying());
        ThingMultiCameraViewV2 lenses = findMultiCameraView(video.getView());
        // One created view per split, three in all.
        assertEquals(3, lenses.createdViews().size());
        // The single-camera layout is hidden while the lens views are in use.
        assertEquals(View.GONE, video.getView().findViewById(IdRes2.single_camera_layout).getVisibility());
    }

    /**
     * Depth-first search for the first ThingMultiCameraViewV2: the view itself is checked, then
     * each child in order, returning null when none is found.
     */
    private static ThingMultiCameraViewV2 findMultiCameraView(View view) {
        if (view instanceof ThingMultiCameraViewV2) {
            return (ThingMultiCameraViewV2) view;
        }
        // The instanceof test in the condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ThingMultiCameraViewV2 found = findMultiCameraView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
