/*
 * Puts each picker adapter into a RecyclerView laid out on a plain activity, then inspects the
 * bound rows. The room adapter marks the selected room with a check drawable on a white
 * background, and reports the tapped row's position to its listener. The icon adapter hands a
 * tapped cell's value to whatever clickListener holds at click time.
 */
package com.calverex.device.base.info.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.device.base.info.bean.ChooseIconGridData;
import com.calverex.device.base.info.bean.RoomInfoBean;
import com.calverex.smart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPickersTest {

    /**
     * Attaches, measures and lays out the list directly, so rows are created and bound without
     * waiting for a frame. Because the list is unscrolled, child index i is adapter position i for
     * the visible rows.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        // Setting the content view attaches the list to the window before it is measured.
        activity.setContentView(view);
        view.measure(800, 1600);
        view.layout(0, 0, 800, 1600);
        return view;
    }

    @Test
    public void selectedRoomIsMarkedAndTapReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Kitchen, the only room built with true, sits at position 1 and should get the selected
        // look.
        List<RoomInfoBean> rooms = new ArrayList<>(Arrays.asList(new RoomInfoBean("Hall", false),
                new RoomInfoBean("Kitchen", true), new RoomInfoBean("Study", false)));
        ConfigDevicePostionAdapter adapter = new ConfigDevicePostionAdapter(activity, rooms);
        // A one-element array lets the lambda record the tapped position.
        int[] tapped = {-1};
        adapter.setOnItemClickListener((v, position) -> tapped[0] = position);
        RecyclerView view = list(activity, adapter);

        assertEquals("Kitchen", ((TextView) view.getChildAt(1).findViewById(R.id.tv_room_name)).getText().toString());
        ImageView selected = view.getChildAt(1).findViewById(R.id.iv_room_check);
        assertEquals(R.drawable.panel_right, shadowOf(selected.getDrawable()).getCreatedFromResId());
        // The selected check shows panel_right over the panel_shape_white_bg background.
        assertEquals(R.drawable.panel_shape_white_bg, shadowOf(selected.getBackground()).getCreatedFromResId());
        ImageView other = view.getChildAt(0).findViewById(R.id.iv_room_check);
        assertEquals(R.drawable.panel_room_uncheck, shadowOf(other.getDrawable()).getCreatedFromResId());
        // Unselected rows show panel_room_uncheck and have no background at all.
        assertNull(other.getBackground());

        view.getChildAt(2).performClick();
        // Clicking the third row reports 2, its adapter position.
        assertEquals(2, tapped[0]);
    }

    @Test
    public void tappedIconCellHandsItsValueToTheChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconChooseAdapter adapter = new IconChooseAdapter(Arrays.asList(
                new ChooseIconGridData("icon_a"), new ChooseIconGridData("icon_b")));
        List<String> chosen = new ArrayList<>();
        RecyclerView view = list(activity, adapter);
        // This tap comes before any listener is assigned; it must not fail and records nothing.
        view.getChildAt(0).performClick();
        adapter.clickListener = chosen::add;
        view.getChildAt(1).performClick();
        // The listener is read at click time, so only the second tap's value, "icon_b", is
        // captured.
        assertEquals(Arrays.asList("icon_b"), chosen);
    }
}
