/*
 * Supplies the header row for the lamp section of the home list: it claims HomeUILampTitle items,
 * uses the light title layout and binds each row to its item's room id. The view holder shows a
 * fixed lamp title and an icon whose picture mirrors that room's expanded flag in RoomExpandStore.
 * A tap on the icon flips the flag, swaps the icon and calls HomeRefresher.refresh(), so the store
 * is the state shared between this row and any code that reads the room's flag. bindRoomId must
 * run before any tap, because it is what installs the click listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem;
import com.calverex.smart.home.ui.light.R;
import com.calverex.smart.homepage.light.device.bean.HomeUILampTitle;

import java.util.List;

/**
 * The casts in onBindViewHolder rely on list.get(i) being a HomeUILampTitle and on the holder
 * coming from onCreateViewHolder; anything else throws ClassCastException.
 */
public class LampTitleAdapter extends BaseHomeItemAdapter {

    public LampTitleAdapter(Context context){
        super(context);
    }

    /**
     * The class returned here is the item type this adapter answers for, and it must stay in step
     * with the cast in onBindViewHolder.
     */
    @NonNull
    @Override
    public Class<? extends IHomeUIItem> getItemClass() {
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        return HomeUILampTitle.class;
    }

    /**
     * Names the title row layout; onCreateViewHolder reads it on every call, and that layout must
     * contain the tvTitle and iv_expand views the holder looks up, or the holder constructor
     * fails.
     */
    protected int getLayoutId(){
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        int layoutId = R.layout.homepage_item_light_title;
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        return layoutId;
    }


    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The view built from getLayoutId() and parent is wrapped in LampTitleViewHolder, whose
        // constructor does the view lookups once per holder rather than once per bind.
        View v = getInflater().inflate(getLayoutId(), parent, false);
        return new LampTitleViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<? extends IHomeUIItem> list,
                                    int position,
                                    @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads
    ) {
        // The base bind runs first, then the room state is applied; payloads are only passed on,
        // so any partial update still rebinds the whole row.
        super.onBindViewHolder(list, position, holder, payloads);

        // No bounds or null check: position must be a valid index into list.
        HomeUILampTitle bean = (HomeUILampTitle) list.get(position);
        long roomId = bean.getRoomId();

        LampTitleViewHolder vh = (LampTitleViewHolder) holder;
        // Each bind sets the icon and replaces the click listener, so a recycled holder always
        // acts on the current item's room, not the one it showed before.
        vh.bindRoomId(roomId);
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
        Padding.runWith(0);
        Padding.run();
    }

    /**
     * Holds the title row views; only the expand icon changes after creation.
     */
    public static class LampTitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept as a field because both bindRoomId and toggleExpanded change its image, while the
         * title view is used only in the constructor.
         */
        private final ImageView expandIcon;

        public LampTitleViewHolder(View itemView) {
            super(itemView);
            TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            expandIcon = itemView.findViewById(R.id.iv_expand);
            // The title text is set once at creation and never depends on the bound item.
            tvTitle.setText(R.string.thing_light_lamp);
        }

        /**
         * Sets the icon from the stored flag and wires the tap for this room; calling it again for
         * the same holder simply overwrites both.
         */
        public void bindRoomId(long roomId) {
            // 按存储初始化图标
            boolean expandedInit = RoomExpandStore.Companion.isExpanded(roomId);
            // The collapse icon means the room is currently expanded, and the expand icon means it
            // is collapsed.
            if (expandedInit) {
                expandIcon.setImageResource(R.drawable.light_home_ic_list_collapse);
            } else {
                expandIcon.setImageResource(R.drawable.light_home_ic_list_expand);
            }
            // The lambda captures roomId, so each bind makes a new listener tied to that room.
            expandIcon.setOnClickListener(v -> onExpandClick(roomId, v));
        }

        /**
         * Hands off to toggleExpanded with the room id captured at bind time; the clicked view v
         * is not read.
         */
        private void onExpandClick(long roomId, View v) {
            // 切换展开并保存
            toggleExpanded(roomId);
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.run();
            Padding.run();
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.runWith(0);
            Padding.run();
            Padding.runWith(0);
        }

        /**
         * Reads the current flag, stores its inverse, then chooses the icon from the old value.
         * Example: isExpanded returns false, so true is stored and the collapse icon is shown, the
         * same icon bindRoomId would pick for a stored true.
         */
        private void toggleExpanded(long roomId) {
            // 切换当前房间展开状态并更新图标、保存并刷新UI
            boolean expandedCur = RoomExpandStore.Companion.isExpanded(roomId);
            RoomExpandStore.Companion.setExpanded(roomId, !expandedCur);
            if (!expandedCur) {
                // 展开
                expandIcon.setImageResource(R.drawable.light_home_ic_list_collapse);
            } else {
                // 折叠
                expandIcon.setImageResource(R.drawable.light_home_ic_list_expand);
            }
            // Runs last, after the store is written, so the rebuilt list sees the new flag; it is
            // called on every tap, even when the flag ends where it started after two quick taps.
            HomeRefresher.refresh(); // 刷新首页列表
        }
    }
}
