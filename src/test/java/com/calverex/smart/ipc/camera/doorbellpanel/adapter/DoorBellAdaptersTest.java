/*
 * Robolectric tests drive two doorbell list adapters through a real RecyclerView placed in a bare
 * activity. The list helper attaches an adapter and forces one measure and layout pass so that
 * bound rows exist for lookups and clicks, and clip builds a time piece from start and end
 * seconds. One test checks the playback adapter's duration text, that a tapped row is reported to
 * the listener and selected, and that setting the items again clears that selection. The other
 * test checks how the lock adapter shows a name and which position its tap callback receives.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DoorBellAdaptersTest {

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, a data change rebinds rows directly instead of animating them, so
        // getChildAt keeps giving the same rows between assertions.
        view.setItemAnimator(null);
        view.setAdapter(adapter);
        activity.setContentView(view);
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows now,
        // without waiting for a frame, so getChildAt can return them.
        view.measure(800, 1600);
        view.layout(0, 0, 800, 1600);
        return view;
    }

    private static TimePieceBean clip(int start, int end) {
        TimePieceBean bean = new TimePieceBean();
        bean.setStartTime(start);
        bean.setEndTime(end);
        return bean;
    }

    @Test
    public void tappedClipIsSelectedAndReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> reported = new ArrayList<>();
        DoorBellCameraPlaybackTimeAdapter adapter = new DoorBellCameraPlaybackTimeAdapter(activity,
                (id, item) -> reported.add(item));
        // The second clip runs from 3540 to 3600, sixty seconds, which its row shows as 01:00.
        List<TimePieceBean> clips = Arrays.asList(clip(0, 60), clip(3540, 3600));
        adapter.setItems(clips);
        RecyclerView view = list(activity, adapter);
        TextView duration = view.getChildAt(1).findViewById(R.id.doorbell_playback_duration);
        assertEquals("Duration: 01:00", duration.getText().toString());

        view.getChildAt(1).performClick();
        // The main looper is drained so any posted click work has run before the listener and the
        // selection are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(clips.get(1)), reported);
        assertTrue(view.getChildAt(1).isSelected());
        // Setting the same list and rebinding is expected to drop the earlier selection, as the
        // next assertion shows.
        adapter.setItems(clips);
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertFalse(view.getChildAt(1).isSelected());
    }

    @Test
    public void lockNamedNullShowsEmptyAndTapReportsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraLockBean lock = new CameraLockBean();
        // The name is the literal text null, not a null reference, and the row is expected to show
        // it as empty.
        lock.setName("null");
        int[] tapped = {-1};
        RecyclerView view = list(activity, new CameraLockAdapter(Arrays.asList(lock), p -> tapped[0] = p));
        assertEquals("", ((TextView) view.getChildAt(0).findViewById(R.id.lock_name)).getText().toString());
        view.getChildAt(0).performClick();
        assertEquals(0, tapped[0]);
    }
}
