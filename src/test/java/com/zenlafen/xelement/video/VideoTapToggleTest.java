package com.zenlafen.xelement.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;

import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        host.pause();
        assertEquals(View.VISIBLE, centerButton.getVisibility());

        host.performClick();
        assertEquals(View.GONE, centerButton.getVisibility());
    }

    private static VideoHostView hostIn(Activity activity, Map<String, Object> props) {
        LynxEnv.inst().init(activity.getApplication(), null, null, null);
        LynxUIVideo video = (LynxUIVideo) LynxEnv.inst().getBehavior("video").createUI(new LynxContext(activity));
        props.put("src", "file:///sdcard/clip.mp4");
        video.updatePropertiesInterval(new StylesDiffMap(props));
        VideoHostView host = video.getView();
        activity.setContentView(host);
        return host;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void subtitleFormatFollowsTheFileNotTheLanguage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoHostView host = hostIn(activity, new HashMap<>());
        host.setSubtitles(List.of(new XVideoSubtitleRecord(
            new AtomicReference<>("en"), new AtomicReference<>("file:///sdcard/clip.en.srt"), new AtomicBoolean(false))));

        Player player = (Player) field(host, VideoHostView.class, "player");
        assertEquals(MimeTypes.APPLICATION_SUBRIP,
            player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0).mimeType);
    }
}
