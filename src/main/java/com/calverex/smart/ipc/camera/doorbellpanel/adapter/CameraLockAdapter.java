/*
 * Shows a list of door locks, each as a row with its name and a locked or unlocked icon, and
 * reports which row was tapped. The adapter keeps the caller's list and listener. RecyclerView
 * asks for a holder, which inflates the row layout. On bind, the holder fills the row from the
 * lock at that position, and a click listener passes the position on.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.IdRes2;
import unnamed.LayoutRes3;

public class CameraLockAdapter extends RecyclerView.Adapter {

    /**
     * 门锁列表
     * camera locks
     */
    private List<CameraLockBean> locks;
    private OnItemClick itemClickListener;

    public CameraLockAdapter(List<CameraLockBean> locks, OnItemClick itemClickListener) {
        this.locks = locks;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return locks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // 绑定门锁item
        bindLockItem((CameraLockViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return createLockViewHolder(parent, viewType);
    }

    // 绑定门锁item
    public void bindLockItem(@NonNull @NotNull CameraLockAdapter.CameraLockViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click listener is set again on every bind, so each click reports the position this
        // row was last bound at.
        holder.bind(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    // 创建门锁item的ViewHolder
    public CameraLockViewHolder createLockViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // The row is not attached here (attachToRoot is false), because RecyclerView adds the row
        // to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes3.K2, parent, false);
        return new CameraLockViewHolder(view);
    }

    class CameraLockViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView nameView;

        public CameraLockViewHolder(@NonNull @NotNull View view) {
            super(view);
            icon = view.findViewById(IdRes2.a1);
            nameView = view.findViewById(IdRes2.b1);
        }

        public void bind(int position) {
            // The holder reads the adapter's current list on each bind, so changes to that list
            // show up only after the rows are bound again.
            CameraLockBean cameraLockBean = locks.get(position);
            String name = cameraLockBean.getName();
            // A missing name, an empty one or the literal text "null" in any case (e.g. "NULL") is
            // shown as an empty label rather than as that text.
            nameView.setText(TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name) ? "" : name);
            icon.setBackgroundResource(cameraLockBean.isUnLock() ? R.drawable.camera_unlock : R.drawable.camera_lock);
        }
    }


    public interface OnItemClick {
        void onItemClick(int position);
    }
}
