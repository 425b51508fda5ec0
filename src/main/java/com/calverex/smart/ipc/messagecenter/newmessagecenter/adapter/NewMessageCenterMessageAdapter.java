/*
 * The message center's message list: one row per camera message (its event code and time), the
 * selected row marked, the row playing cleared when the player stops; a tap hands the message to
 * the listener. In AI-protect mode the rows show the group's messages as they are.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.FlipType;
import unnamed.IdRes2;
import unnamed.LayoutRes3;

/**
 * Each row shows one message's code as its label and its time formatted as HH:mm:ss; only the row
 * at selectedPosition is drawn selected.
 */
public class NewMessageCenterMessageAdapter extends RecyclerView.Adapter<NewMessageCenterMessageAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(CameraMessageBean bean);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(IdRes2.item_label);
            time = itemView.findViewById(IdRes2.item_time);
        }
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * The adapter's own list: updateData copies the given messages into it, so later changes to
     * the caller's list do not reach the rows until updateData is called again.
     */
    private final List<CameraMessageBean> data = new ArrayList<>();
    /**
     * -1 means no row is selected, and it is also the value clearPlayingState goes back to.
     */
    private int selectedPosition = -1;
    private boolean aiProtectMode;
    private FlipType flipType = FlipType.CLOSE;
    private int screenWidth;
    private int screenHeight;

    public NewMessageCenterMessageAdapter(Context context, String devId, OnItemClickListener listener, boolean showTime) {
        this.context = context;
        this.listener = listener;
    }

    public void setAiProtectMode(boolean aiProtectMode) {
        this.aiProtectMode = aiProtectMode;
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void setFlipType(FlipType flipType) {
        this.flipType = flipType;
    }

    /**
     * A null list leaves the adapter empty; all rows are rebound because the whole contents were
     * replaced.
     */
    public void updateData(List<CameraMessageBean> messages) {
        data.clear();
        if (messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only the old and the new row are redrawn, so moving from 2 to 5 rebinds rows 2 and 5, and a
     * -1 on either side redraws nothing for that side.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) notifyItemChanged(old);
        if (position >= 0) notifyItemChanged(position);
    }

    /**
     * Clearing is a move to -1, so only the row that was marked gets redrawn.
     */
    public void clearPlayingState() {
        setSelectedPosition(-1);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(LayoutRes3.item_message_center, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CameraMessageBean bean = data.get(position);
        holder.label.setText(bean.getMsgCode());
        holder.time.setText(DateUtils.formatDate(bean.getTime(), "HH:mm:ss"));
        // Set on every bind because row views are recycled; a reused view would otherwise keep the
        // selected look of the message it showed before.
        holder.itemView.setSelected(position == selectedPosition);
        // The tap hands over the bean captured at bind time and does not move the selection; the
        // listener decides whether to call setSelectedPosition.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(bean);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
