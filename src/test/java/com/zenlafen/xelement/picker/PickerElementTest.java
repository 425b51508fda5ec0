/*
 * Builds a picker through the behaviour registered as "picker" and gives it a range, a starting
 * value and a confirm label. It opens the picker through LynxUIMethodsExecutor and checks the
 * wheel, the labels and the button text in the dialog shown. It then picks another index and
 * confirms, which must emit exactly one change event carrying that index while openPicker reports
 * status 0.
 */
package com.zenlafen.xelement.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zenlafen.tasm.LynxEnv;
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
public class PickerElementTest {

    @Test
    public void openPickerShowsTheRangeAndConfirmSendsThePickedIndex() {
        Application app = RuntimeEnvironment.getApplication();
        // LynxEnv is initialised with the application before any behaviour is looked up.
        LynxEnv.inst().init(app, null, null, null);
        LynxContext context = new LynxContext(app);
        List<String> events = new ArrayList<>();
        context.getEventEmitter().addEventReceiver(e -> {
            events.add(e.getName() + "=" + e.getEventParams().get("value"));
            // The receiver is a Kotlin function type returning Unit, so the Java lambda has to
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        LynxUIPicker picker = (LynxUIPicker) LynxEnv.inst().getBehavior("picker").createUI(context);
        Map<String, Object> props = new HashMap<>();
        props.put("mode", "selector");
        props.put("range", List.of("red", "green", "blue"));
        // The starting value is an index into the range, so 1 selects "green".
        props.put("value", 1);
        props.put("confirm-text", "Done");
        picker.updatePropertiesInterval(new StylesDiffMap(props));

        List<Object> codes = new ArrayList<>();
        LynxUIMethodsExecutor.invokeMethod(picker, "openPicker", null, args -> codes.add(args[0]));
        AlertDialog dialog = picker.getDialog();
        // The wheel is expected as the first child of the LinearLayout the dialog shows.
        NumberPicker wheel = (NumberPicker) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(1, wheel.getValue());
        // The wheel's labels follow the range order, so index 2 reads "blue".
        assertEquals("blue", wheel.getDisplayedValues()[2]);
        assertEquals("Done", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        wheel.setValue(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so anything the confirm click posted has run before the
        // events are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A single event named "change" must carry the picked index 2, not the label.
        assertEquals(List.of("change=2"), events);
        assertEquals(List.of(0), codes);
    }
}
