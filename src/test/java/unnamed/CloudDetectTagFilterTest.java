/*
 * Exercises CloudCustomAssist against a hand-built layout and a proxy presenter. The proxy hands
 * out a custom listener that answers with whatever info holds at call time. It records every other
 * presenter call with its arguments in calls, in call order. The first test fills the tag list
 * from a DetectConfigBean, then taps, confirms, cancels and confirms again, checking each
 * selection sent, and finally shows the custom tip and lets it expire. The second test checks that
 * starting the assist adds the tag sheet to the container and stopping it removes the sheet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.R;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The door-lock cloud screen's custom assist: its tip and its detection tag filter. */
@RunWith(RobolectricTestRunner.class)
public class CloudDetectTagFilterTest {

    /**
     * Each entry holds a method name and its argument array. Indexes 0, 1 and 2 are the tap, the
     * first confirm and the confirm after cancel.
     */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Read only when the custom listener is called, so it can be set late, just before
     * fetchCloudInfo.
     */
    private ICameraStorageCustomListener.CloudInfo info;

    @SuppressWarnings("unchecked")
    private ICameraCloudPresenter presenter() {
        ICameraStorageCustomListener custom = cb -> cb.onSuccess(info);
        // Returning null suits void methods. A presenter method with a primitive return type would
        // make the proxy throw NullPointerException.
        return (ICameraCloudPresenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ICameraCloudPresenter.class}, (p, m, args) -> {
                    if (m.getName().equals("getCloudCustomListener")) {
                        return custom;
                    }
                    calls.add(new Object[]{m.getName(), args});
                    // The arguments are the tapped tag's current state, the tag itself and the
                    // pending selection map. So the value stored is the flipped state.
                    if (m.getName().equals("detectTagItemClick")) {
                        // the presenter flips the tapped tag
                        ((HashMap<DetectEventBean, Boolean>) args[2]).put((DetectEventBean) args[1], !(Boolean) args[0]);
                    }
                    return null;
                });
    }

    /**
     * Code and description are set to the same string.
     */
    private static DetectEventBean tag(String code, boolean selected) {
        DetectEventBean bean = new DetectEventBean();
        bean.setCode(code);
        bean.setCodeDesc(code);
        bean.setSelected(selected);
        return bean;
    }

    @Test
    public void tagsAreShownTappedAndConfirmedThroughThePresenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        // The assist finds the tag container, tip text and bottom view by these ids, so each view
        // carries its id before the assist is created.
        container.setId(R.id.container);
        container.setVisibility(View.GONE);
        TextView tip = new TextView(activity);
        tip.setId(R.id.descText);
        tip.setVisibility(View.GONE);
        View bottom = new View(activity);
        bottom.setId(R.id.bottomView);
        root.addView(container);
        root.addView(tip);
        root.addView(bottom);
        activity.setContentView(root);

        CloudCustomAssist assist = new CloudCustomAssist(activity, root, 0, presenter(), type -> { });
        DetectEventBean person = tag("person", true);
        DetectEventBean car = tag("car", false);
        DetectConfigBean config = new DetectConfigBean();
        config.setHasEventItemList(Arrays.asList(person, car));
        assist.applyDetectConfig(config);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        RecyclerView list = container.findViewById(R.id.rv_time_axis_list);
        // A RecyclerView creates its rows only during layout. So the list is measured 480 px wide
        // and laid out before getChildAt can return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_check).isSelected());
        assertFalse(list.getChildAt(1).findViewById(R.id.tv_check).isSelected());

        // Tapping car while it is unselected sends detectTagItemClick with false and the car bean,
        // and the proxy stores car as true in the pending map.
        list.getChildAt(1).performClick();
        assertEquals("detectTagItemClick", calls.get(0)[0]);
        assertEquals(false, ((Object[]) calls.get(0)[1])[0]);
        assertEquals(car, ((Object[]) calls.get(0)[1])[1]);

        container.findViewById(R.id.ai_tag_confirm).performClick();
        // Confirm sends the tags now selected: person from the start, plus car from the tap.
        assertEquals("detectTagFilter", calls.get(1)[0]);
        assertEquals(Arrays.asList(person, car), ((Object[]) calls.get(1)[1])[0]);

        // cancel drops the unconfirmed tap: the next confirm sends the saved selection
        container.findViewById(R.id.ai_tag_cancel).performClick();
        container.findViewById(R.id.ai_tag_confirm).performClick();
        assertEquals(Arrays.asList(person), ((Object[]) calls.get(2)[1])[0]);

        // the custom business's tip shows for its duration
        info = new ICameraStorageCustomListener.CloudInfo();
        info.show = true;
        info.description = "Unlock records";
        info.url = "https://example.invalid/lock";
        info.durationMs = 3000;
        assist.fetchCloudInfo();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Unlock records", tip.getText().toString());
        // Idling the main looper for exactly durationMs, 3000, is enough for the scheduled hide to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void startingTheAssistKeepsItsTagSheetAndStoppingTakesItOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.container);
        root.addView(container);
        activity.setContentView(root);

        CloudCustomAssist assist = new CloudCustomAssist(activity, root, 0, presenter(), type -> { });
        // startAssist puts the tag list into the container and stopAssist takes it out, so
        // findViewById sees the list only between the two calls.
        assist.startAssist();
        assertNotNull(container.findViewById(R.id.rv_time_axis_list));
        assist.stopAssist();
        assertNull(container.findViewById(R.id.rv_time_axis_list));
    }
}
