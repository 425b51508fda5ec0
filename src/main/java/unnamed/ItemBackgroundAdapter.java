/*
 * Chooses a rounded-corner background for each row as it is bound, after the base adapter's own
 * binding. Rows holding a RoomNameUiBean and the row at position 0 keep whatever the base binding
 * set; other rows get all, top, bottom or no rounding from their neighbours.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.personal.setting.plug.R;

import java.util.List;

/**
 * 统一的RecyclerView.Adapter扩展<br>
 * 继承自{@link ItemListAdapter}<br>
 * 增加背景圆角功能<br>
 */
public class ItemBackgroundAdapter extends ItemListAdapter {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Object fisrt = items.get(position);
        // Because index 0 is skipped, the row at index 1 counts as the first of a group.
        if (position==0){
           return;
        }
        boolean isRoomName = fisrt instanceof RoomNameUiBean;
        boolean flag = position>0 && items.get(position-1) instanceof RoomNameUiBean;
        boolean isNextRoomName = position<items.size()-1 && items.get(position+1) instanceof RoomNameUiBean;
        // Rounded corners of an item depend on whether it borders a room header or the list ends
        if (!isRoomName){
            boolean isFirst = position==1;
            boolean isLast = position==items.size()-1;
            // Example: a row right after a header whose next row is also a header is rounded on
            // all corners.
            if ((isFirst||flag) && (isLast||isNextRoomName)) holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
            else if (isFirst || flag) holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
            else if (isLast || isNextRoomName) holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
            else holder.itemView.setBackgroundResource(ColorRes2.DEFAULT_BACKGROUND);
        }
    }
}
