/*
 * Places a 50 by 50 movable view inside a 300 by 300 movable area and sets its x, y, direction and
 * animation props. The x prop becomes a translation scaled by display density, and the y prop is
 * held inside the area. Two method calls then check status 0 for a supported method on the view
 * and status 3 for an unknown name on the area.
 */
package com.zenlafen.xelement.movable;

import static org.junit.Assert.assertEquals;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodsExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MovableViewElementTest {

    @Test
    public void propsPlaceViewInsideAreaAndMethodsAnswer() {
        LynxContext context = new LynxContext(RuntimeEnvironment.getApplication());
        // Density is read so the expected x translation can be converted from the prop value.
        float density = context.getResources().getDisplayMetrics().density;
        LynxUIMovableArea area = new LynxUIMovableArea(context);
        area.updateLayout(0, 0, 300, 300);
        LynxUIMovableView movable = new LynxUIMovableView(context);
        area.insertChild(movable, 0);
        movable.updateLayout(0, 0, 50, 50);
        Map<String, Object> props = new HashMap<>();
        props.put("x", 100.0);
        props.put("y", 1000.0);
        props.put("direction", "all");
        // With animation off, the translation is applied at once and can be read straight after
        // the update.
        props.put("animation", false);
        movable.updatePropertiesInterval(new StylesDiffMap(props));
        // An x of 100 becomes 100 times the density.
        assertEquals(100f * density, movable.getView().getTranslationX(), 0.01f);
        // A y of 1000 lies far past the area, so it is held at 300 - 50 = 250, which keeps the
        // view inside.
        assertEquals(250f, movable.getView().getTranslationY(), 0.01f);

        List<Object> codes = new ArrayList<>();
        // The params are null here, so the call must still answer without a params map.
        LynxUIMethodsExecutor.invokeMethod(movable, "boundingClientRect", null, args -> codes.add(args[0]));
        LynxUIMethodsExecutor.invokeMethod(area, "noSuchMethod", null, args -> codes.add(args[0]));
        assertEquals(List.of(0, 3), codes);
    }
}
