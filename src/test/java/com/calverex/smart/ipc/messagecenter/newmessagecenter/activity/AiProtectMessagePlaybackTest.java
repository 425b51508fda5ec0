/*
 * Drives the AI-protect message screen end to end under Robolectric. Each test stores a home with
 * one camera in the home SDK's data store, gives a FakeCloud scripted replies for the message list
 * call, and builds AiProtectMessageActivity with group and time zone extras. It then waits for the
 * list to fill and reaches the media player container and its child fragments by tag. The tests
 * cover auto-play and moving between videos and a picture, pictures turned by the camera's flip
 * data point, download and share files named by hashes, full screen and the touch layer, and
 * replies that land after the screen is destroyed.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.MediaPlayerFragmentContainer;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.VideoPlayerFragment;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter.AiProtectPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadType;
import unnamed.FakeCloud;
import unnamed.HashUtils;
import unnamed.IdRes;
import unnamed.IdRes2;

@RunWith(RobolectricTestRunner.class)
public class AiProtectMessagePlaybackTest {

    @Test
    public void firstVideoAutoPlaysTappedVideoPlaysAndNextPictureShowsTurned() throws Exception {
        // Camera d1, which all three messages name by devId; its ROTATE90 flip data point is what
        // turns the picture later.
        DeviceBean camera = new DeviceBean();
        camera.setDevId("d1");
        ProductRefBean ref = new ProductRefBean();
        ref.setConfigMetas(new HashMap<>());
        camera.setProductRefBean(ref);
        camera.setDps(new HashMap<>(Collections.singletonMap("ipc_player_flip", "ROTATE90")));
        // The picture lives in a temp file removed when the JVM exits; its absolute path becomes
        // the third message's attachPics value.
        File picture = File.createTempFile("three", ".png");
        picture.deleteOnExit();
        // 40 wide and 20 high, so a quarter turn is visible later as width 20 and height 40.
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeBean home = new HomeBean();
        home.setHomeId(1);
        home.setDeviceList(Arrays.asList(camera));
        ThingHomeSdk.getDataInstance().putHome(home);
        Map<String, Object> replies = new HashMap<>();
        // Three messages in time order: two carry one video path each, the third a picture by its
        // local path, and total 3 matches the three entries.
        replies.put("m.ipc.home.summary.file.list", JSON.parse("{\"total\":3,\"data\":["
                + "{\"id\":\"m1\",\"devId\":\"d1\",\"time\":1,\"msgCode\":\"motion\",\"attachVideos\":[\"/v/one.mp4\"]},"
                + "{\"id\":\"m2\",\"devId\":\"d1\",\"time\":2,\"msgCode\":\"person\",\"attachVideos\":[\"/v/two.mp4\"]},"
                + "{\"id\":\"m3\",\"devId\":\"d1\",\"time\":3,\"msgCode\":\"pet\",\"attachPics\":\"" + picture.getAbsolutePath() + "\"}]}"));
        // Each test passes a non-empty group id, which the service needs (an empty one fails), and
        // a time zone.
        Intent intent = new Intent().putExtra("groupId", "g1").putExtra("timeZone", "UTC");
        // Closing the fake cloud is left to try-with-resources, so it happens even when an
        // assertion fails.
        try (FakeCloud cloud = new FakeCloud(replies)) {
            AiProtectMessageActivity activity = Robolectric.buildActivity(AiProtectMessageActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(IdRes2.message_list);
            // The list fills asynchronously, so the test waits until the adapter holds all three
            // rows, then idles the main looper to run the work that posted before the fragments
            // are looked up.
            FakeCloud.Companion.await(() -> list.getAdapter().getItemCount() == 3);
            shadowOf(Looper.getMainLooper()).idle();
            // The container is found on the activity's fragment manager, the video player inside
            // the container's child fragment manager.
            MediaPlayerFragmentContainer container = (MediaPlayerFragmentContainer)
                    activity.getSupportFragmentManager().findFragmentByTag("media_player_container");
            VideoPlayerFragment video = (VideoPlayerFragment)
                    container.getChildFragmentManager().findFragmentByTag("video_player_fragment");
            // The first playable message is selected and plays without a tap.
            assertTrue(video.isPlaying());
            // Stopping here means the next playing check can only pass if the tap below started
            // playback again.
            video.stopVideo();

            // Robolectric runs no layout pass by itself; measuring and laying out at 1080 by 1000
            // pixels gives the list view holders to click.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1000);
            // Adapter position 1 is the second message, the person event with two.mp4.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(video.isPlaying());
            assertEquals(View.VISIBLE, container.getView().findViewById(IdRes.videoContainer).getVisibility());

            // Steps from the second message to the third, the picture; idling three seconds lets
            // any work delayed by up to that long run.
            activity.onNextMessageRequested();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // A picture message swaps the containers: image visible, video gone.
            assertEquals(View.VISIBLE, container.getView().findViewById(IdRes.imageContainer).getVisibility());
            assertEquals(View.GONE, container.getView().findViewById(IdRes.videoContainer).getVisibility());
            // The picture is read from its file and turned by the camera's flip setting.
            ImageView image = container.getView().findViewById(IdRes2.image_view);
            // The bitmap is set only once the file has been decoded, so the test waits for a
            // BitmapDrawable rather than reading it at once.
            FakeCloud.Companion.await(() -> image.getDrawable() instanceof BitmapDrawable);
            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // The 40x20 source turned a quarter by ROTATE90 shows as 20 wide and 40 high.
            assertEquals(20, shown.getWidth());
            assertEquals(40, shown.getHeight());

            // With three messages the picture shows its arrows; the left one goes back to the video.
            assertEquals(View.VISIBLE, container.getView().findViewById(IdRes2.next_button).getVisibility());
            // The left arrow goes back one message, from the picture to the person video, which
            // plays again and shows its container.
            container.getView().findViewById(IdRes2.left_icon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(video.isPlaying());
            assertEquals(View.VISIBLE, container.getView().findViewById(IdRes.videoContainer).getVisibility());
        }
    }

    @Test
    // A sandbox of its own: the file provider keeps the roots, and DownloadType the folders, of the
    // test that first used them for the whole class loader, while each test gets new folders.
    @Config(instrumentedPackages = "androidx.core.content")
    public void downloadAndShareButtonsSaveThePictureUnderTheHashOfItsAddress() throws Exception {
        // As on a device, the public folders (DCIM) lie in the external storage; the host keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Temp PNG that onePictureMessage fills with a 40x20 bitmap.
        File picture = File.createTempFile("one", ".png");
        // The camera gets a ROTATE90 flip, which the saved file's name ignores but the shared
        // file's name uses.
        Map<String, Object> replies = onePictureMessage("pic1", picture, new HashMap<>(Collections.singletonMap("ipc_player_flip", "ROTATE90")));
        // Named by the hash of the address with the unflipped mode, whatever the camera's flip.
        File saved = new File(DownloadType.savePath, HashUtils.md5(picture.getAbsolutePath() + "CLOSE") + ".jpg");
        // Removing a file left by an earlier run makes the length wait below depend on this run's
        // save.
        saved.delete();
        Intent intent = new Intent().putExtra("groupId", "g1").putExtra("timeZone", "UTC");
        try (FakeCloud cloud = new FakeCloud(replies)) {
            AiProtectMessageActivity activity = Robolectric.buildActivity(AiProtectMessageActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(IdRes2.message_list);
            FakeCloud.Companion.await(() -> list.getAdapter().getItemCount() == 1);
            // Idling three seconds lets the picture message's delayed work run before the image is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            MediaPlayerFragmentContainer container = (MediaPlayerFragmentContainer)
                    activity.getSupportFragmentManager().findFragmentByTag("media_player_container");
            ImageView image = container.getView().findViewById(IdRes2.image_view);
            FakeCloud.Companion.await(() -> image.getDrawable() instanceof BitmapDrawable);

            // Saving finishes asynchronously, so the test waits until the file has content before
            // reading the toast.
            container.getView().findViewById(IdRes2.download_button).performClick();
            FakeCloud.Companion.await(() -> saved.length() > 0);
            assertEquals("Picture saved.", ShadowToast.getTextOfLatestToast());

            // Share saves a copy named by the address and the camera's flip mode, then offers it.
            File shared = new File(DownloadType.sharePath, HashUtils.digest(picture.getAbsolutePath() + "ROTATE90") + ".jpg");
            // As with the saved picture, removing an old copy means only this run's write can
            // satisfy the checks.
            shared.delete();
            // Clears earlier starts so the next started activity seen is the one this click
            // causes.
            shadowOf(activity).clearNextStartedActivities();
            container.getView().findViewById(IdRes2.share_button).performClick();
            // The wait checks both that an activity was started and that it is a chooser, since
            // share ends by starting one.
            FakeCloud.Companion.await(() -> shadowOf(activity).peekNextStartedActivity() != null
                    && Intent.ACTION_CHOOSER.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
            // getNextStartedActivity takes the chooser off the queue; a chooser carries the actual
            // send intent in EXTRA_INTENT.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // Offered through the app's file provider: a plain file URI is refused on leaving the app.
            assertEquals(Uri.parse("content://com.calverex.smart.provider/cache/camera/share/" + shared.getName()),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
            // The copy under the share folder has content, so the offered URI points at a written
            // file.
            assertTrue(shared.length() > 0);
        }
    }

    @Test
    public void aCameraWithSuperResolutionOnShowsThePictureEnhancedByTheCamera() throws Exception {
        Map<String, Object> dps = new HashMap<>();
        dps.put("ipc_player_flip", "ROTATE90");
        // super_resolution set to true is what sends the picture through the camera's enhancement,
        // alongside the ROTATE90 flip.
        dps.put("super_resolution", true);
        File picture = File.createTempFile("srpic", ".png");
        Map<String, Object> replies = onePictureMessage("sr1", picture, dps);
        // The camera's enhanced copy is kept, turned by its flip, as the picture's display file.
        File display = new File(DownloadType.BASE_PATH + "sr1/message", HashUtils.hash(picture.getAbsolutePath()) + "_display.jpg");
        // Removed first so the wait below needs this run's display copy.
        display.delete();
        Intent intent = new Intent().putExtra("groupId", "g1").putExtra("timeZone", "UTC");
        try (FakeCloud cloud = new FakeCloud(replies)) {
            AiProtectMessageActivity activity = Robolectric.buildActivity(AiProtectMessageActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(IdRes2.message_list);
            FakeCloud.Companion.await(() -> list.getAdapter().getItemCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The display copy appears only after enhancement, so the test waits for it to have
            // content.
            FakeCloud.Companion.await(() -> display.length() > 0);
            Bitmap enhanced = android.graphics.BitmapFactory.decodeFile(display.getPath());
            // The display copy is 20 by 40: the 40x20 source turned once by ROTATE90.
            assertEquals(20, enhanced.getWidth());
            assertEquals(40, enhanced.getHeight());
            // The working copies handed to the camera are gone (deleted after the display copy is written).
            FakeCloud.Companion.await(() -> new File(DownloadType.CACHE_DIR_PREFIX + "sr1/message").listFiles(
                    (dir, name) -> name.endsWith("_origin.jpg") || name.endsWith("_processed.jpg")).length == 0);
        }
    }

    @Test
    public void leavingThePicturesFullScreenShowsTheTouchLayerAgain() throws Exception {
        File picture = File.createTempFile("full", ".png");
        // No data points, so neither a flip nor super resolution applies to this picture.
        Map<String, Object> replies = onePictureMessage("full1", picture, new HashMap<>());
        Intent intent = new Intent().putExtra("groupId", "g1").putExtra("timeZone", "UTC");
        try (FakeCloud cloud = new FakeCloud(replies)) {
            AiProtectMessageActivity activity = Robolectric.buildActivity(AiProtectMessageActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(IdRes2.message_list);
            FakeCloud.Companion.await(() -> list.getAdapter().getItemCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            View layer = activity.findViewById(IdRes2.touch_interceptor);
            // The touch layer starts visible while the picture is shown normally.
            assertEquals(View.VISIBLE, layer.getVisibility());
            MediaPlayerFragmentContainer container = (MediaPlayerFragmentContainer)
                    activity.getSupportFragmentManager().findFragmentByTag("media_player_container");
            // Entering full screen hides the layer at once, with no looper idle in between.
            container.getView().findViewById(IdRes2.fullscreen_button).performClick();
            assertEquals(View.GONE, layer.getVisibility());
            // The toggle button leaves full screen, and the layer shows again.
            container.getView().findViewById(IdRes.toggleButton).performClick();
            assertEquals(View.VISIBLE, layer.getVisibility());
        }
    }

    @Test
    public void messagesArrivingAfterTheScreenClosedAreLeftAlone() throws Exception {
        File picture = File.createTempFile("late", ".png");
        // Released once the screen is destroyed; the reply map waits on it.
        CountDownLatch left = new CountDownLatch(1);
        // The cloud answers only once the screen has been left.
        Map<String, Object> replies = new HashMap<String, Object>(onePictureMessage("late1", picture, new HashMap<>())) {
            // Each reply lookup blocks here until the latch opens or 30 seconds pass, then returns
            // the reply regardless.
            @Override
            public Object get(Object key) {
                try {
                    left.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set for the caller; the reply is still returned.
                    Thread.currentThread().interrupt();
                }
                return super.get(key);
            }
        };
        Intent intent = new Intent().putExtra("groupId", "g1").putExtra("timeZone", "UTC");
        try (FakeCloud cloud = new FakeCloud(replies)) {
            // The controller is kept so the screen can be taken through pause, stop and destroy.
            ActivityController<AiProtectMessageActivity> screen =
                    Robolectric.buildActivity(AiProtectMessageActivity.class, intent).setup();
            // The list is held before the screen is destroyed so its adapter can be checked
            // afterwards.
            RecyclerView list = screen.get().findViewById(IdRes2.message_list);
            // The screen is fully destroyed before the reply is released, so the answer can only
            // arrive late.
            screen.pause().stop().destroy();
            left.countDown();
            // The presenter is a private field, read by reflection to learn when the late reply
            // has reached it.
            Field field = AiProtectMessageActivity.class.getDeclaredField("presenter");
            field.setAccessible(true);
            AiProtectPresenter presenter = (AiProtectPresenter) field.get(screen.get());
            // The answer reaches the closed screen, which neither lists it nor puts a player in.
            FakeCloud.Companion.await(() -> presenter.getMessages().size() == 1);
            // Runs anything the late answer posted to the main thread before the screen is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getItemCount());
            assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("media_player_container"));
        }
    }

    /** An online camera with these data points in the current home, a 40x20 picture written to
     * the file, and the cloud's answer listing one message of the camera with that picture. */
    private static Map<String, Object> onePictureMessage(String devId, File picture, Map<String, Object> dps) throws Exception {
        DeviceBean camera = new DeviceBean();
        camera.setDevId(devId);
        // Online, unlike the camera in the first test.
        camera.setIsOnline(true);
        ProductRefBean ref = new ProductRefBean();
        ref.setConfigMetas(new HashMap<>());
        camera.setProductRefBean(ref);
        // The caller's map is used as the camera's data points as given.
        camera.setDps(dps);
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Always 40 wide by 20 high, so any rotation shows in the decoded size.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeBean home = new HomeBean();
        home.setHomeId(1);
        home.setDeviceList(Arrays.asList(camera));
        // Stored so the screen can find the camera by the devId the message names.
        ThingHomeSdk.getDataInstance().putHome(home);
        Map<String, Object> replies = new HashMap<>();
        // One pet message with id m1 at time 1; the picture's absolute path is its attachPics
        // value, and devId ties it to the camera above.
        replies.put("m.ipc.home.summary.file.list", JSON.parse("{\"total\":1,\"data\":["
                + "{\"id\":\"m1\",\"devId\":\"" + devId + "\",\"time\":1,\"msgCode\":\"pet\",\"attachPics\":\"" + picture.getAbsolutePath() + "\"}]}"));
        return replies;
    }
}
