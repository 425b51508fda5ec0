package com.calverex.smart.ipc.camera.panel.ui.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.R;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.FakeCloud;

@RunWith(RobolectricTestRunner.class)
public class CloudStoragePlaybackTest {
    private static final long DAY = 1765843200L;

    private static Map<String, Object> list(Object... items) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("list", Arrays.asList(items));
        return reply;
    }

    private static JSONObject piece(long start, long end) {
        JSONObject piece = new JSONObject();
        piece.put("startTime", start);
        piece.put("endTime", end);
        return piece;
    }

    @Test
    public void listsTheDaysRecordingsAndPlaysTheChosenOne() throws Exception {
        JSONObject day = new JSONObject();
        day.put("uploadDay", "2025-12-16");
        day.put("currentStartDayTime", DAY);
        day.put("currentDayEndTime", DAY + 86399);
        Map<String, Object> replies = new HashMap<>();
        replies.put("smart.ipc.cloud.days.get", list(day));
        replies.put("smart.ipc.cloud.timeline.get", list(piece(DAY + 7200, DAY + 7500), piece(DAY + 3600, DAY + 3900)));
        try (FakeCloud cloud = new FakeCloud(replies)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraStoragePanelActivity.class)
                    .putExtra(CameraStoragePanelActivity.EXTRA_DEV_ID, "d1");
            CameraStoragePanelActivity activity = Robolectric.buildActivity(CameraStoragePanelActivity.class, intent).setup().get();
            CloudStorageFragment fragment = activity.getCloudFragment();
            RecyclerView list = activity.findViewById(R.id.rv_time_axis_list);
            FakeCloud.Companion.await(() -> list.getAdapter().getItemCount() == 2
                    && fragment.presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING);

            // The day's clips are listed in time order and the first one plays from its start.
            assertEquals(DAY + 3600, fragment.presenter.getCurrentPlayTimestamp());
            assertEquals("2025-12-16", ((android.widget.TextView) activity.findViewById(R.id.tv_cloud_day)).getText().toString());
            assertTrue(activity.findViewById(R.id.iv_cloud_play).isSelected());

            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1200);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            FakeCloud.Companion.await(() -> fragment.presenter.getCurrentPlayTimestamp() == DAY + 7200
                    && fragment.presenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING);
            TimePieceBean playing = fragment.presenter.getCloudCamera().getPlayingPiece();
            assertEquals(DAY + 7500, playing.getEndTime());
            assertEquals(DAY, cloud.getCalls().stream()
                    .filter(c -> "smart.ipc.cloud.timeline.get".equals(c.getString("a")))
                    .findFirst().get().getJSONObject("postData").getLongValue("startTime"));
        }
    }
}
