/*
 * Sends three scripted method calls to a base input through LynxUIMethodsExecutor and records one
 * answer from each callback. setValue must answer status 0. A following getValue must return the
 * value just set in its result map. select must answer status 3.
 */
package com.zenlafen.xelement.input;

import static org.junit.Assert.assertEquals;

import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodsExecutor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputMethodInvokerTest {

    @Test
    public void scriptMethodsReachTheInput() {
        LynxUIBaseInput input = new LynxUIBaseInput(new LynxContext(RuntimeEnvironment.getApplication()));
        List<Object> answers = new ArrayList<>();
        JavaOnlyMap value = new JavaOnlyMap();
        value.putString("value", "hello");
        // The new text travels in the params map under "value".
        LynxUIMethodsExecutor.invokeMethod(input, "setValue", value, args -> answers.add(args[0]));
        LynxUIMethodsExecutor.invokeMethod(input, "getValue", new JavaOnlyMap(),
                args -> answers.add(((ReadableMap) args[1]).getString("value")));
        // select answers status 3, the same code an unknown method gets in the element invoker
        // test.
        LynxUIMethodsExecutor.invokeMethod(input, "select", new JavaOnlyMap(), args -> answers.add(args[0]));
        assertEquals(List.of(0, "hello", 3), answers);
    }
}
