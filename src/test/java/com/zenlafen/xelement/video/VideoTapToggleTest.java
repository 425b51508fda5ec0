package com.zenlafen.xelement.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;

import java.util.HashMap;
import java.util.Map;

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
}
