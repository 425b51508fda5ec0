/*
 * Checks the slider element created through the environment's registered slider behavior. Numeric
 * min, max, step and value props map onto a SeekBar counted in steps. A user drag reported to the
 * bar's listener emits a changing event and then a change event, both carrying the value in the
 * props' own units.
 */
package com.zenlafen.xelement.slider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SliderElementTest {

    @Test
    public void valueSnapsToStepAndDragSendsEvents() {
        LynxContext context = new LynxContext(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        context.getEventEmitter().addEventReceiver(e -> {
            events.add(e.getName() + "=" + e.getEventParams().get("value"));
            return kotlin.Unit.INSTANCE;
        });
        LynxEnv.inst().init(RuntimeEnvironment.getApplication(), null, null, null);
        LynxUISlider slider = (LynxUISlider) LynxEnv.inst().getBehavior("slider").createUI(context);
        Map<String, Object> props = new HashMap<>();
        props.put("min", 0.0);
        props.put("max", 10.0);
        props.put("step", 2.0);
        props.put("value", 5.0);
        slider.updatePropertiesInterval(new StylesDiffMap(props));
        SeekBar bar = slider.getView().getSeekBar();
        // With min 0, max 10 and step 2, the bar has five steps. The value 5.0 falls between steps
        // 2 and 3, and the expected progress is 3, that is, 6.0.
        assertEquals(5, bar.getMax());
        assertEquals(3, bar.getProgress());

        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        bar.setProgress(4);
        // Progress 4 is 0 plus 4 steps of 2, so both events carry 8.0. The fromUser flag is true,
        // as for a real drag, and stop-tracking follows it to finish the drag.
        listener.onProgressChanged(bar, 4, true);
        listener.onStopTrackingTouch(bar);
        assertEquals(List.of("changing=8.0", "change=8.0"), events);
    }
}
