/*
 * The record list of cloud playback: one row per recorded span of the day shown (start - end),
 * the row being played marked, and the empty state (no data, no network, no permission) in place
 * of the list. A tapped row is played from its start, once the screen has settled a running
 * local recording.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.R;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows come only from setData; showEmptyState can clear them, and the playing mark is a seconds
 * timestamp compared against each row's bounds at bind time.
 */
public class CloudRecyclerViewAssist {
    /**
     * Playback of a tapped row starts only when the implementation calls onStop on the callback it
     * receives.
     */
    public interface CloudRecyclerViewAssistListener {
        /** Asks to settle a running local recording before playback moves. */
        void beginRecording(RecordCallback callback);

        void switchDetectConfig(boolean defence);
    }

    /**
     * Consulted by onResume; with no checker set, the list counts as visible.
     */
    public interface VisibleChecker {
        boolean isVisible();
    }

    /**
     * NONE hides the empty view; each other value shows it with its own text.
     */
    public enum EmptyState {
        NONE, NO_DATA, NETWORK_ERROR, NO_PERMISSION
    }

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private final ICameraCloudPresenter presenter;
    private final CloudRecyclerViewAssistListener listener;
    /**
     * The adapter reads this list directly, so it must change only together with a notify call.
     */
    private final List<TimeRangeBean> ranges = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private VisibleChecker visibleChecker;
    /**
     * In seconds, the same unit as the range bounds; -1 until a play position is set.
     */
    private long playTimestamp = -1;
    private int recordType;
    private boolean deviceRemoved;
    private boolean portrait = true;

    public CloudRecyclerViewAssist(Activity activity, View root, ICameraCloudPresenter presenter, CloudRecyclerViewAssistListener listener) {
        this.activity = activity;
        this.presenter = presenter;
        this.listener = listener;
        this.recyclerView = root.findViewById(R.id.rv_time_axis_list);
        this.emptyView = root.findViewById(R.id.tv_cloud_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only resets the empty state; rows are left as they are.
     */
    public void initData(String devId, int panelConfig, int rotation) {
        setEmptyState(EmptyState.NONE);
    }

    public void setVisibleChecker(VisibleChecker checker) {
        this.visibleChecker = checker;
    }

    public void setDeviceRemoved(boolean removed) {
        this.deviceRemoved = removed;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        // In landscape the list is hidden, while the empty view keeps its own visibility.
        recyclerView.setVisibility(portrait ? View.VISIBLE : View.GONE);
    }

    /** The record type of the device (1: event recording, 0: continuous). */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Copies the given ranges in their order, and a null list leaves the list empty; the empty
     * view is not touched here.
     */
    public void setData(List<TimeRangeBean> timeRanges, List<CloudTimeRangeGroupBean> groups, long currentPlayTimestamp, String playBackType) {
        ranges.clear();
        if (timeRanges != null) {
            ranges.addAll(timeRanges);
        }
        playTimestamp = currentPlayTimestamp;
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        return ranges.size();
    }

    public void setEmptyState(EmptyState state) {
        if (emptyView == null) {
            return;
        }
        // NONE, or any value without a text, maps to 0, which hides the view below.
        int text = state == EmptyState.NO_DATA ? R.string.cloud_empty_no_data
                : state == EmptyState.NETWORK_ERROR ? R.string.cloud_empty_network
                : state == EmptyState.NO_PERMISSION ? R.string.cloud_empty_no_permission : 0;
        emptyView.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            emptyView.setText(text);
        }
    }

    public void showEmptyState(EmptyState state) {
        // Any empty state but NONE also drops the rows, so the list and the empty text never show
        // together; NONE leaves the rows.
        if (state != EmptyState.NONE) {
            ranges.clear();
            adapter.notifyDataSetChanged();
        }
        setEmptyState(state);
    }

    /** Marks the row holding a time in milliseconds and scrolls to it. */
    public void scrollToTime(long millis) {
        // Milliseconds become seconds with the remainder dropped: 3725500 ms gives 3725, which
        // marks a row running from 3600 to 3800.
        playTimestamp = millis / 1000;
        int index = indexOf(playTimestamp);
        // Every row is rebound even when no row matches, so an old mark is cleared.
        adapter.notifyDataSetChanged();
        if (index >= 0) {
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * Linear search returning the first range whose inclusive bounds contain the time, or -1 when
     * none does.
     */
    private int indexOf(long seconds) {
        for (int i = 0; i < ranges.size(); i++) {
            if (seconds >= ranges.get(i).getStartTime() && seconds <= ranges.get(i).getEndTime()) {
                return i;
            }
        }
        return -1;
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /** The screen is back: the marked row follows the presenter. */
    public void onResume() {
        // A hidden list is not refreshed here.
        if (visibleChecker == null || visibleChecker.isVisible()) {
            playTimestamp = presenter.getCurrentPlayTimestamp();
            adapter.notifyDataSetChanged();
        }
    }

    private void onRowClick(TimeRangeBean range) {
        // A removed device makes tapped rows do nothing.
        if (deviceRemoved) {
            return;
        }
        listener.beginRecording(new RecordCallback() {
            @Override
            public void onStop() {
                TimePieceBean piece = new TimePieceBean();
                piece.setStartTime(range.getStartTime());
                piece.setEndTime(range.getEndTime());
                // Play starts at the row's first second.
                piece.setPlayTime(range.getStartTime());
                // The row is marked before the presenter is asked to play, so the mark shows at
                // once.
                playTimestamp = range.getStartTime();
                adapter.notifyDataSetChanged();
                presenter.playByTimePieceData(piece);
            }
        });
    }

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12 dp of padding turned into pixels: at a density of 2.0 that is 24 px on each side.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TimeRangeBean range = ranges.get(position);
            TextView row = (TextView) holder.itemView;
            // The bounds are seconds, so they are scaled to milliseconds with a long
            // multiplication before formatting.
            row.setText(format.format(new Date(range.getStartTime() * 1000L)) + " - "
                    + format.format(new Date(range.getEndTime() * 1000L)));
            // Both bounds are inclusive, so a time on a boundary shared by two ranges marks both
            // rows.
            boolean playing = playTimestamp >= range.getStartTime() && playTimestamp <= range.getEndTime();
            row.setSelected(playing);
            row.setTextColor(playing ? Color.rgb(0x1E, 0x6F, 0xF0) : Color.DKGRAY);
            // Set again on every bind so the listener always holds the range now at this position.
            row.setOnClickListener(v -> onRowClick(range));
        }

        @Override
        public int getItemCount() {
            return ranges.size();
        }
    }
}
