/*
 * Lists recorded playback clips, each with a start time, a duration and a fixed type icon and
 * title, and marks one row as selected. The adapter tracks a single selected index: binding
 * highlights the row whose position equals it. A tap on a row moves the index and redraws the old
 * row and the new one. If the tapped row still has a valid position, it then passes the row view
 * id and that row's TimePieceBean to the listener. Setting new items clears the selection.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.adapter.CommonRecycleAdapter;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.List;

import unnamed.DateUtils;
import unnamed.IdRes2;
import unnamed.LayoutRes3;
import unnamed.AppContext;
import unnamed.ResourceIds20;

public class DoorBellCameraPlaybackTimeAdapter extends CommonRecycleAdapter {

    private LayoutInflater inflater;
    private OnItemOperateListener operateListener;

    /**
     * The value -5 means nothing is selected. No real position equals it, so no row is
     * highlighted, and the check for a value of 0 or more in the click handler treats it as empty.
     */
    private int selectedPosition = -5;

    public DoorBellCameraPlaybackTimeAdapter(Context context, OnItemOperateListener listener) {
        inflater = LayoutInflater.from(context);
        operateListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PlaybackTimeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimeViewHolder(parent, viewType);
    }

    @Override
    public void setItems(List items) {
        // The selection is cleared before the list is swapped, so an index from the old list
        // cannot highlight an unrelated row in the new one.
        selectedPosition = -5;
        this.mItems = items;
    }

    public void onBindViewHolder(PlaybackTimeViewHolder holder, int position) {
        TimePieceBean timePieceBean = (TimePieceBean) mItems.get(position);
        holder.itemView.setSelected(selectedPosition == position);
        holder.bindTimePiece(timePieceBean);
    }

    public PlaybackTimeViewHolder createTimeViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes3.U1, parent, false);
        return new PlaybackTimeViewHolder(view);
    }

    class PlaybackTimeViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        TextView startTimeView;
        TextView durationView;
        TextView titleView;

        public PlaybackTimeViewHolder(View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(IdRes2.w7);
            startTimeView = itemView.findViewById(IdRes2.Ee);
            titleView = itemView.findViewById(IdRes2.Pe);
            durationView = itemView.findViewById(IdRes2.Oe);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous row is redrawn first so its highlight is cleared once
                    // selectedPosition no longer matches it.
                    notifyItemChanged(selectedPosition);
                    outerAdapter().selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    // getAdapterPosition returns -1 when the row has no current position, for
                    // example during a pending layout. In that case the selection becomes -1,
                    // nothing is highlighted and the listener is not called.
                    if (selectedPosition >= 0) {
                        TimePieceBean timePieceBean = (TimePieceBean) mItems.get(getAdapterPosition());
                        // The id passed on is that of the whole row view, not of a child view.
                        operateListener.onItemOperate(itemView.getId(),timePieceBean);
                    }
                }
            });
        }

        public void bindTimePiece(TimePieceBean timePieceBean) {
            typeIcon.setImageResource(R.drawable.camera_playback_type_custom);
            titleView.setText(ResourceIds20.U6);
            // Start times are in seconds. The cast to long happens before the multiply, so a value
            // such as 1,700,000,000 seconds becomes milliseconds without int overflow.
            long time = (long) timePieceBean.getStartTime() * 1000l;
            startTimeView.setText(DateUtils.formatClockTime(time));
            // The duration is the difference between two second counts. For example, start 3540
            // and end 3600 give 60 seconds, which is formatted after the localized label and ": ".
            int seconds = timePieceBean.getEndTime() - timePieceBean.getStartTime();
            durationView.setText(AppContext.getContext().getString(ResourceIds20.Q6) + ": " + DateUtils.formatDuration(seconds));
        }

        /**
         * This gives the inner holder an explicit way to assign the adapter's selectedPosition
         * field.
         */
        final DoorBellCameraPlaybackTimeAdapter outerAdapter() {
            return DoorBellCameraPlaybackTimeAdapter.this;
        }

    }

    public interface OnItemOperateListener {
        void onItemOperate(@IdRes int id, Object item);
    }
}
