/*
 * Tests how the video host view reacts to taps, subtitles, fullscreen, detaching, autoplay and
 * play rate. Every case except the first builds the host through hostIn, which adds a local src to
 * the given props and makes the host the activity's content. Where a test has to inspect or drive
 * ExoPlayer, field reads private fields by reflection: the host's player, the SimpleExoPlayer's
 * inner player, and that player's listener set. The listener set's sendEvent is used to fake
 * player callbacks.
 */
package com.zenlafen.xelement.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.MimeTypes;

import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoTapToggleTest {

    @Test
    public void tappingTheVideoStartsPlaybackAndHidesTheCenterButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LynxEnv.inst().init(activity.getApplication(), null, null, null);
        LynxUIVideo video = (LynxUIVideo) LynxEnv.inst().getBehavior("video").createUI(new LynxContext(activity));
        Map<String, Object> props = new HashMap<>();
        props.put("src", "file:///sdcard/clip.mp4");
        video.updatePropertiesInterval(new StylesDiffMap(props));
        VideoHostView host = video.getView();
        activity.setContentView(host);
        // Children stack player, poster, cover, danmu, center play button, control bar.
        View centerButton = host.getChildAt(4);
        // Pausing first gives a known state in which the centre play button is visible.
        host.pause();
        assertEquals(View.VISIBLE, centerButton.getVisibility());

        // The test expects a click on the host itself to hide the centre button.
        host.performClick();
        assertEquals(View.GONE, centerButton.getVisibility());
    }

    /**
     * Initialises the environment each time, fills in src, applies the props and attaches the
     * host. Because props is modified, callers pass a fresh map.
     */
    private static VideoHostView hostIn(Activity activity, Map<String, Object> props) {
        LynxEnv.inst().init(activity.getApplication(), null, null, null);
        LynxUIVideo video = (LynxUIVideo) LynxEnv.inst().getBehavior("video").createUI(new LynxContext(activity));
        props.put("src", "file:///sdcard/clip.mp4");
        video.updatePropertiesInterval(new StylesDiffMap(props));
        VideoHostView host = video.getView();
        activity.setContentView(host);
        return host;
    }

    /**
     * Looks the field up on the given class rather than the runtime class, so the caller picks
     * which class declares it. Checked reflection exceptions pass through to the test.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void subtitleFormatFollowsTheFileNotTheLanguage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoHostView host = hostIn(activity, new HashMap<>());
        // The language is en but the file ends in .srt. The expected mime type is SubRip, so it
        // comes from the file, not the language code.
        host.setSubtitles(List.of(new XVideoSubtitleRecord(
            new AtomicReference<>("en"), new AtomicReference<>("file:///sdcard/clip.en.srt"), new AtomicBoolean(false))));

        Player player = (Player) field(host, VideoHostView.class, "player");
        // The subtitle appears as a subtitle configuration on the current media item, and the
        // first one is checked.
        assertEquals(MimeTypes.APPLICATION_SUBRIP,
            player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0).mimeType);
    }

    @Test
    public void fullscreenBarFollowsPlaybackStartedAfterEnteringWhilePaused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> props = new HashMap<>();
        props.put("duration", 100.0);
        VideoHostView host = hostIn(activity, props);
        // Pausing and stopping leave nothing playing, so the fullscreen bar starts in a paused
        // state before playback is faked.
        host.pause();
        Player player = (Player) field(host, VideoHostView.class, "player");
        // Stopped, so the player is neither playing nor buffering.
        player.stop();
        host.setFullscreen(true);
        // Idling for a second runs the work the fullscreen switch posts, so the dialog and its
        // content exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup overlay = (ViewGroup) dialog.findViewById(android.R.id.content);
        overlay = (ViewGroup) overlay.getChildAt(0);
        // The bar is the first child of the last child of the dialog's content root, which is how
        // the fullscreen layout is arranged in the dialog.
        VideoControlBar bar = (VideoControlBar) ((ViewGroup) overlay.getChildAt(overlay.getChildCount() - 1)).getChildAt(0);
        // The seek happens while nothing is playing, so the bar shows 00:50 only if it updates
        // once playback starts.
        host.seekTo(50_000L);

        // The player reports that playback has started.
        Object exo = field(player, com.google.android.exoplayer2.SimpleExoPlayer.class, "player");
        @SuppressWarnings("unchecked")
        ListenerSet<Player.Listener> listeners = (ListenerSet<Player.Listener>) field(exo, exo.getClass(), "listeners");
        // Only the listeners are told that playing is now true; the player itself is not started.
        listeners.sendEvent(Player.EVENT_IS_PLAYING_CHANGED, listener -> listener.onIsPlayingChanged(true));
        shadowOf(Looper.getMainLooper()).idle();
        // This is half of the 100 s duration, the time the bar should show once it follows
        // playback.
        assertEquals("00:50 / 01:40", bar.getTimeDisplay().getText().toString());
    }

    @Test
    public void detachingWhileFullscreenClosesTheDialogAndRestoresOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoHostView host = hostIn(activity, new HashMap<>());
        // Records the requested orientation so it can be compared after fullscreen ends through
        // detaching.
        int orientation = activity.getRequestedOrientation();
        host.setFullscreen(true);
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((ViewGroup) host.getParent()).removeView(host);
        assertFalse(dialog.isShowing());
        assertEquals(orientation, activity.getRequestedOrientation());
    }

    @Test
    public void autoplayDoesNotOverrideAPauseWhenThePlayerIsReadyAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoHostView host = hostIn(activity, new HashMap<>());
        // Autoplay is on when the first ready state arrives, and the later pause must take
        // precedence over it.
        host.setAutoplay(true);
        Player player = (Player) field(host, VideoHostView.class, "player");
        Object exo = field(player, com.google.android.exoplayer2.SimpleExoPlayer.class, "player");
        @SuppressWarnings("unchecked")
        ListenerSet<Player.Listener> listeners = (ListenerSet<Player.Listener>) field(exo, exo.getClass(), "listeners");
        listeners.sendEvent(Player.EVENT_PLAYBACK_STATE_CHANGED, listener -> listener.onPlaybackStateChanged(Player.STATE_READY));
        host.pause();

        // A seek rebuffers, then the player is ready again.
        listeners.sendEvent(Player.EVENT_PLAYBACK_STATE_CHANGED, listener -> listener.onPlaybackStateChanged(Player.STATE_READY));
        // playWhenReady stays false, so the second ready state did not restart playback.
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void aSubtitleMarkedDefaultKeepsTextTracksOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoHostView host = hostIn(activity, new HashMap<>());
        // The boolean in the record marks this subtitle as the default.
        host.setSubtitles(List.of(new XVideoSubtitleRecord(
            new AtomicReference<>("en"), new AtomicReference<>("file:///sdcard/clip.en.vtt"), new AtomicBoolean(true))));

        Player player = (Player) field(host, VideoHostView.class, "player");
        // With a default subtitle present, text is not among the disabled track types.
        assertFalse(player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
    }

    @Test
    public void aZeroPlayRateLeavesTheSpeedAsItWas() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoHostView host = hostIn(activity, new HashMap<>());
        // A rate of zero is passed; the speed must stay at 1, the player's normal speed.
        host.setPlayRate(0.0);

        Player player = (Player) field(host, VideoHostView.class, "player");
        assertEquals(1f, player.getPlaybackParameters().speed, 0f);
    }
}
