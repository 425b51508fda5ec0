/*
 * Shows the members a device is shared with as a RecyclerView list, one row per
 * SharedUserInfoExtBean. setData replaces the adapter's own list and redraws every row.
 * onCreateViewHolder inflates a row and caches its child views in a MemberViewHolder, and
 * onBindViewHolder passes each row to bindMemberItem, which fills in the names, avatar and expiry
 * tag and attaches a click handler. A click goes through onItemClick to the one listener set by
 * setOnItemClickListener; because that listener is read at click time, it can be set before or
 * after rows are bound. removeItem drops a single row in place and tells RecyclerView, whose
 * notify calls are expected on the main thread.
 */
package com.calverex.smart.sharedevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.device.share.bean.SharedUserInfoExtBean;
import com.calverex.smart.sharedevice.R$drawable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.ResIdGroupTwo;
import unnamed.ResLayoutGroup;
import unnamed.TimeUtils;
import unnamed.Tracer;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder and
 * has to cast it. The cast holds because onCreateViewHolder is the only place holders are made,
 * and it always returns a MemberViewHolder.
 */
public class MemberShareManagerAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The adapter owns this list: setData copies entries into it rather than keeping the caller's
     * list, so later edits to the caller's list do not show until setData is called again.
     */
    private final List<SharedUserInfoExtBean> data = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; onItemClick checks for null, so clicks
     * before then do nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Receives the clicked row view and the bean that was bound to that row when it was last
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, SharedUserInfoExtBean info);
    }

    public interface OnItemLongClickListener {
    }

    public MemberShareManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list: null or an empty list leaves zero rows, so setData(three users)
     * followed by setData(null) makes getItemCount return 0. notifyDataSetChanged rebinds every
     * visible row, because no per-item difference is computed.
     */
    public void setData(List<SharedUserInfoExtBean> users) {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        // Clearing before adding replaces the contents; without it each call would append to the
        // previous users.
        data.clear();
        if (users != null) {
            data.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so a caller that changes it must also notify the
     * adapter or the rows go out of step.
     */
    public List<SharedUserInfoExtBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        int size = data.size();
        Tracer.markValue(0);
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        // The position argument is passed on, and bindMemberItem looks up the bean at that
        // position.
        bindMemberItem((MemberViewHolder) holder, position);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
    }

    /**
     * Takes the bean at the position argument, then
     * sets every view in the row. Each field is set on every bind, so a recycled row never keeps
     * text, image or tag state from the user it showed before.
     */
    public void bindMemberItem(MemberViewHolder holder, int position) {
        SharedUserInfoExtBean info = data.get(position);
        holder.usernameView.setText(info.getUsername());
        // Falls back to the username when the member name is empty. With memberName "" and
        // username "u1", both text views show "u1".
        holder.memberNameView.setText(info.getMemberName().isEmpty() ? info.getUsername() : info.getMemberName());
        // An empty or null avatar string becomes null, so ImageLoader gets null together with the
        // default user drawable instead of an empty string.
        String headPic = TextUtils.isEmpty(info.getHeadPic()) ? null : info.getHeadPic();
        ImageLoader.load(holder.avatarView, headPic, R$drawable.personal_user_icon_default);
        // The tag shows only when shareMode is not 0 and endTime is earlier than the current time.
        // For example, shareMode 1, endTime 1000 and now 2000 gives VISIBLE, while shareMode 0
        // gives GONE whatever endTime is. Both branches set a value, which matters when rows are
        // recycled.
        holder.expireTagView.setVisibility(
                info.getShareMode() != 0 && info.getEndTime() < TimeUtils.currentTimeMillis()
                        ? View.VISIBLE
                        : View.GONE
        );
        // The lambda captures this bind's bean, and each rebind replaces the listener, so a
        // recycled row reports the user it shows now.
        holder.itemView.setOnClickListener(v -> onItemClick(info, v));
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        View view = LayoutInflater.from(context).inflate(
                ResLayoutGroup.layoutMemberItem, parent, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        return holder;
    }

    /**
     * Looks up the four child views once for each inflated row, so binding never calls
     * findViewById. Its own itemView field hides the ViewHolder field of the same name, but both
     * refer to the same view.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        final TextView memberNameView;
        final TextView usernameView;
        final ImageView avatarView;
        final TextView expireTagView;
        final View itemView;

        MemberViewHolder(View itemView) {
            super(itemView);
            this.memberNameView = itemView.findViewById(ResIdGroupTwo.nameText);
            this.usernameView = itemView.findViewById(ResIdGroupTwo.usernameText);
            this.avatarView = itemView.findViewById(ResIdGroupTwo.avatarImage);
            this.expireTagView = itemView.findViewById(ResIdGroupTwo.expiredTag);
            this.itemView = itemView;
        }
    }

    /**
     * position must lie within 0 to size-1, or List.remove throws IndexOutOfBoundsException.
     * notifyItemRemoved animates the removed row, and notifyItemRangeChanged then rebinds the rows
     * from position onward so their shown positions move up by one.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size()-position);
    }

    /**
     * Replaces any earlier listener, and null turns click reporting off. Rows already bound pick
     * up the new listener, because onItemClick reads the field at click time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Forwards the view first and then the bean, the reverse of its own parameter order, to match
     * OnItemClickListener.
     */
    private void onItemClick(SharedUserInfoExtBean bean, View v) {
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, bean);
        }
    }
}
