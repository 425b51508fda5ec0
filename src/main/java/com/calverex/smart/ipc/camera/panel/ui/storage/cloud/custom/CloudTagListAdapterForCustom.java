/*
 * Shows a list of detection-event tags, each row with an icon, a description and a check mark.
 * Selection lives in a map keyed by bean. Supplying items rebuilds that map from each bean's own
 * flag. Binding reads the map to draw the check state. A row click hands the row's bound check
 * state, the bean and the same live map to the listener, then redraws every row so any change the
 * listener made to the map shows up.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AttrIds;
import unnamed.LayoutIds;
import unnamed.ResIds2;
import unnamed.StyleRes2;

public class CloudTagListAdapterForCustom extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;

    private Context context;


    /**
     * Backing list owned by the adapter; setItems copies entries into it rather than keeping the
     * caller's list.
     */
    private List<DetectEventBean> items = new ArrayList<>();

    /**
     * Lookups go through DetectEventBean's equals and hashCode, so a bean must match a key added
     * by refreshSelection for its row to find a state.
     */
    private HashMap<DetectEventBean, Boolean> selectedMap =
            new HashMap<>();

    private CloudTagListAdapterForCustom.OnItemClickListener listener;

    public CloudTagListAdapterForCustom(Context context, CloudTagListAdapterForCustom.OnItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }
    @Override
    @NonNull
    public CloudTagListAdapterForCustom.TagViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        return new CloudTagListAdapterForCustom.TagViewHolder(inflater.inflate(LayoutIds.item_cloud_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        bindItem((CloudTagListAdapterForCustom.TagViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Returns the live map, not a copy, so a caller's edits change what the next bind draws.
     */
    public HashMap<DetectEventBean, Boolean> getSelectionMap() {
        return selectedMap;
    }

    /** The tags checked in the map, in list order. */
    public List<DetectEventBean> getSelectedItems() {
        List<DetectEventBean> selected = new ArrayList<>();
        for (DetectEventBean bean : items) {
            if (Boolean.TRUE.equals(selectedMap.get(bean))) {
                selected.add(bean);
            }
        }
        return selected;
    }

    public void bindItem(@NonNull CloudTagListAdapterForCustom.TagViewHolder holder, int position) {
        final DetectEventBean bean = items.get(position);
        // Background gives the list a grouped look. With three items, position 0 gets the top
        // shape, 1 the center and 2 the bottom; a lone item gets the fully round shape instead.
        if (items.size() == 1) {
            holder.container.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.camera_storage_ai_event_item_selector_round));
        } else if (position == 0) {
            holder.container.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.camera_storage_ai_event_item_selector_top));
        } else if (position == items.size() - 1) {
            holder.container.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.camera_storage_ai_event_item_selector_bottom));
        } else {
            holder.container.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.camera_storage_ai_event_item_selector_center));

        }
        holder.bind(bean);

    }
    // Rebuilds the selection state from each bean's own selected flag.
    public void refreshSelection() {
        selectedMap.clear();
        for (DetectEventBean bean : items) {
            selectedMap.put(bean, bean.isSelected());
        }
        notifyDataSetChanged();

    }
    /**
     * A null list keeps the current items and only triggers a redraw.
     */
    public void setItems( List<DetectEventBean> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            refreshSelection();
        }
        notifyDataSetChanged();

    }
    class TagViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView iconView;
        TextView descView;
        TextView checkView;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(ResIds2.llyt_content);
            iconView = itemView.findViewById(ResIds2.iv_tag_icon);
            descView = itemView.findViewById(ResIds2.tv_desc);
            checkView = itemView.findViewById(ResIds2.tv_check);
        }
        /**
         * The check view's selected flag is set from the map here; the click handler later reads
         * that flag back.
         */
        private void bindIcon(DetectEventBean bean) {

            Boolean selected = selectedMap.get(bean);

            // The "all" tag uses a bundled drawable with no background; other tags load their icon
            // from a URL and get a tag background.
            if ("all".equals(bean.getCode())) {
                Glide.with(iconView).clear(iconView);
                iconView.setImageResource(R.drawable.camera_aicloud_all_icon);
                checkView.setSelected(selected);
                iconView.setBackground(null);
            } else {
                Glide.with(iconView)
                        .load(bean.getCodeIconUrl())
                        .fitCenter()
                        .into(iconView);
                iconView.setBackgroundResource(R.drawable.cam_aicloud_tag_icon_bg);
                checkView.setSelected(selected);
            }
            if (selected) {
                checkView.setBackgroundResource(R.drawable.camera_storage_ai_event_check);
            } else {
                checkView.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(context, AttrIds.unchecked_background).resourceId);
            }
            // Tint follows the theme: black on the light theme, white on any other, applied to
            // both bundled and loaded icons.
            String iconTintColor = CameraUIThemeUtils.getCurrentThemeResId() == StyleRes2.light_theme ?
                    "#000000" : "#FFFFFF";
            iconView.setColorFilter(Color.parseColor(iconTintColor));
        }


        private void bindDesc(DetectEventBean bean) {
            descView.setText(bean.getCodeDesc());
        }
        public void bind(DetectEventBean bean) {
            bindIcon(bean);
            bindDesc(bean);

            // A fresh click listener is set on every bind, so a recycled row always reports the
            // bean it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the state drawn at bind time, i.e. before the click. The listener
                    // receives it along with the map and decides what changes.
                    boolean selected = checkView.isSelected();

                    listener.onItemClick( selected, bean, selectedMap);


                    // Every row is redrawn, not just this one, since one click may change other
                    // rows' entries in the map, such as the "all" row.
                    notifyDataSetChanged();
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(boolean isSelected, DetectEventBean bean, HashMap<DetectEventBean, Boolean> selectedMap);
    }


}
