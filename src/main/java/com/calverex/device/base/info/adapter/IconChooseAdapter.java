/*
 * Shows the device icons to choose from, one cell per ChooseIconGridData; a tap on a cell hands
 * its value to clickListener through IconClickListener.
 */
package com.calverex.device.base.info.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.device.base.info.bean.ChooseIconGridData;

import java.util.List;

import unnamed.LayoutIds;

/**
 * Binds one list of ChooseIconGridData to a grid. Each cell inflates the shared iconItemLayout,
 * takes its icon value as its content description, and gets a fresh IconClickListener tied to this
 * adapter and that cell's data. The clickListener field, set from outside, is what a tap finally
 * reaches.
 */
public class IconChooseAdapter extends RecyclerView.Adapter<IconChooseAdapter.IconHolder> {

    private final List<ChooseIconGridData> icons;
    OnIconSelectedListener clickListener;

    public IconChooseAdapter(List<ChooseIconGridData> icons) {
        this.icons = icons;
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.iconItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        ChooseIconGridData data = icons.get(position);
        // Accessibility services read the icon's value as the cell's label.
        holder.itemView.setContentDescription(data.getValue());
        // A new listener on each bind keeps a recycled view from reporting the icon it showed
        // before.
        holder.itemView.setOnClickListener(new IconClickListener(this, data));
    }

    public interface OnIconSelectedListener {
        void onIconSelected(String value);
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        IconHolder(View itemView) {
            super(itemView);
        }
    }
}
