/*
 * Renders HomeUIOtherTitle entries of the home list as a title row with fixed text and an
 * expand/collapse icon. The adapter claims items by model class, inflates the title layout and
 * passes each item's room id to its holder. The holder reads and flips that room's flag in the
 * shared RoomExpandStore singleton, swaps the icon to match, and calls HomeRefresher.refresh() so
 * the list can redraw.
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
import com.calverex.smart.homepage.light.device.bean.HomeUIOtherTitle;

import java.util.List;

/**
 * Title data display adapter
 */
public class HomeTitleAdapter extends BaseHomeItemAdapter {
    public HomeTitleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Class<? extends IHomeUIItem> getItemClass() {
        return HomeUIOtherTitle.class;
    }

    protected int getLayoutId() {
        return R.layout.homepage_item_light_title;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p) {
        final View root = getInflater().inflate(getLayoutId(), p, false);
        return new TitleViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<? extends IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        super.onBindViewHolder(items, position, holder, payloads);
        // The cast relies on the item at this position being a HomeUIOtherTitle, the class that
        // getItemClass returns.
        final HomeUIOtherTitle item = (HomeUIOtherTitle) items.get(position);
        final long roomId = item.getRoomId();
        ((TitleViewHolder) holder).bind(roomId);
    }

    /** RecyclerView ViewHolder for Title items */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final ImageView expandIcon;

        public TitleViewHolder(View itemView) {
            super(itemView);
            TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            expandIcon = itemView.findViewById(R.id.iv_expand);
            // The title text is set once here and is the same for every row; bind changes only the
            // icon.
            tvTitle.setText(R.string.thing_light_manage_accessories);
        }

        private void toggleExpanded(long roomId) {
            RoomExpandStore.Companion store = RoomExpandStore.Companion;
            boolean expand = store.isExpanded(roomId);
            store.setExpanded(roomId, !expand);
            // expand holds the old state. A room that was collapsed is now expanded and shows the
            // collapse icon, which matches the mapping in bind.
            if (!expand) {
                expandIcon.setImageResource(R.drawable.light_home_ic_list_collapse);
            } else {
                expandIcon.setImageResource(R.drawable.light_home_ic_list_expand);
            }
            // The refresh runs after the store is updated, so the redraw sees the new state.
            HomeRefresher.refresh();
        }

        private void onExpandClick(long roomId, View v) {
            toggleExpanded(roomId);
        }

        public void bind(long roomId) {
            if (RoomExpandStore.Companion.isExpanded(roomId)) {
                expandIcon.setImageResource(R.drawable.light_home_ic_list_collapse);
            } else {
                expandIcon.setImageResource(R.drawable.light_home_ic_list_expand);
            }
            // The listener is replaced on every bind, so a recycled holder toggles the room it
            // currently shows rather than an earlier one.
            expandIcon.setOnClickListener(v -> onExpandClick(roomId, v));
        }
    }
}
