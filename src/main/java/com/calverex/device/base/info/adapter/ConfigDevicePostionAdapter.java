/*
 * Shows a list of rooms in a RecyclerView, one row per RoomInfoBean, with the room name and a
 * check icon that is tinted and given a white background when the room is selected. The adapter
 * keeps the caller's list and changes it in place through updateRooms. onCreateViewHolder inflates
 * a row, RoomHolder caches its two views, and onBindViewHolder fills them and wires a click. A
 * click is forwarded, with the holder's current adapter position, to the listener given to
 * setOnItemClickListener; that listener must be set before any row is tapped, because the click
 * handler calls it directly.
 */
package com.calverex.device.base.info.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.device.base.info.R$drawable;
import com.calverex.device.base.info.bean.RoomInfoBean;
import com.calverex.smart.theme.ThingTheme;

import java.util.List;

import unnamed.ColorRes2;
import unnamed.DrawableCompatHelper;
import unnamed.LayoutIds;
import unnamed.Tracer;
import unnamed.ViewIds2;

public class ConfigDevicePostionAdapter extends RecyclerView.Adapter<ConfigDevicePostionAdapter.RoomHolder> {

    private Context context;
    /**
     * This is the same list object the caller passed in, not a copy. updateRooms clears and
     * refills it, so the caller's list changes too, and it must be a list that supports clear and
     * addAll.
     */
    private List<RoomInfoBean> rooms;

    public ConfigDevicePostionAdapter(Context context, List<RoomInfoBean> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    /**
     * Replaces the contents in place: null just empties the list, e.g. three rooms followed by
     * updateRooms(null) leaves getItemCount at 0. RecyclerView is not notified here, so the caller
     * must call a notify method afterwards for the rows to redraw.
     */
    public synchronized void updateRooms(List<RoomInfoBean> beans) {
        rooms.clear();
        if (beans != null) {
            // Passing the adapter's own list empties it first, so addAll then adds nothing and the
            // list stays empty.
            rooms.addAll(beans);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list's live size, so it reflects updateRooms at once, even before
        // RecyclerView has been notified.
        int size = rooms.size();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        return size;
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        // position indexes rooms directly, so the list must not shrink without notifying
        // RecyclerView, or a stale position can fall out of range.
        final RoomInfoBean roomInfo = rooms.get(position);
        holder.nameView.setText(roomInfo.getRoomName());
        // A new listener is attached on every bind, which replaces the one left from an earlier
        // room when the holder is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracer.step();
                Tracer.mark(0);
                Tracer.step();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.step();
                Tracer.step();
                Tracer.mark(0);
                Tracer.step();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.step();
                Tracer.mark(0);
                Tracer.step();
                Tracer.mark(0);
                Tracer.step();
                Tracer.step();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.step();
                Tracer.mark(0);
                Tracer.step();
                Tracer.step();
                Tracer.mark(0);
                // getAdapterPosition is read at click time rather than using the bound position,
                // so the index follows any row moves since binding. It is RecyclerView.NO_POSITION
                // (-1) while the row is being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // Both branches set the image and the background, so a recycled holder never keeps the
        // selected look from a room it showed earlier.
        if (roomInfo.isSelected()) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                    R$drawable.panel_right, null);
            // The tint color is looked up through ThingTheme on every bind, so it follows the
            // theme's current value for ColorRes2.selectedTint.
            DrawableCompatHelper.setTint(drawable,
                    ThingTheme.INSTANCE.getColor(context, ColorRes2.selectedTint));
            holder.iconView.setImageDrawable(drawable);
            holder.iconView.setBackgroundResource(R$drawable.panel_shape_white_bg);
        } else {
            holder.iconView.setImageResource(R$drawable.panel_room_uncheck);
            // Clearing the background undoes the white shape that the selected branch may have set
            // on this holder before.
            holder.iconView.setBackground(null);
        }
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        // attachToRoot is false because RecyclerView adds the row to parent itself. parent is
        // still passed so that the row root's layout params are resolved against it.
        View view = LayoutInflater.from(context)
                .inflate(LayoutIds.roomItemLayout, parent, false);
        return new RoomHolder(view);
    }

    /**
     * Looks up the name and check icon views once for each inflated row, so each bind reuses them
     * instead of searching the view tree again.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final ImageView iconView;

        RoomHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds2.tvRoomName);
            iconView = itemView.findViewById(ViewIds2.ivRoomCheck);
        }
    }

    // item click callback
    private OnItemClickListener onItemClickListener = null;

    /**
     * Keeps only one listener, replacing any earlier one. Rows that were bound before this call
     * still reach the new listener, because the click handler reads this field when tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * position is the holder's adapter position at tap time, an index into the current rooms list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
