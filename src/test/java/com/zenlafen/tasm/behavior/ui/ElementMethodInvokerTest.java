/*
 * Calls two methods by name on a movable area through LynxUIMethodsExecutor. The callback's first
 * argument is a status code and an optional second argument is a result map. A supported method
 * must report the layout's right edge, and an unrecognised name must answer status 3.
 */
package com.zenlafen.tasm.behavior.ui;

import static org.junit.Assert.assertEquals;

import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodsExecutor;
import com.zenlafen.xelement.movable.LynxUIMovableArea;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElementMethodInvokerTest {

    /** An element without methods of its own answers the common ones through LynxUI's invoker. */
    @Test
    public void commonMethodsReachTheElementAndUnknownOnesAnswer3() {
        LynxUIMovableArea area = new LynxUIMovableArea(new LynxContext(RuntimeEnvironment.getApplication()));
        // The right edge expected below, 105, is the left edge 5 plus the width 100.
        area.updateLayout(5, 10, 100, 40);
        List<Object> answers = new ArrayList<>();
        LynxUIMethodsExecutor.invokeMethod(area, "boundingClientRect", new JavaOnlyMap(),
                args -> answers.add(args.length > 1 ? ((ReadableMap) args[1]).getInt("right") : args[0]));
        // The all-lower-case name is treated as unknown, so only the status code is recorded.
        LynxUIMethodsExecutor.invokeMethod(area, "scrollintoview", new JavaOnlyMap(), args -> answers.add(args[0]));
        assertEquals(List.of(105, 3), answers);
    }
}
