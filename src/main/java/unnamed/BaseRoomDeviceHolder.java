/*
 * A row holder of a room page. bind keeps the row, makes a tap run the view model's action for it
 * (open the device, run the scene, open or close a hint) and a long press its management page,
 * then lets the holder show it (onBind).
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.adv.api.bean.room.RoomItemBean;
import com.calverex.smart.iternal.IRoomDevicesViewModel;

public abstract class BaseRoomDeviceHolder extends RecyclerView.ViewHolder {
    protected final IRoomDevicesViewModel viewModel;

    public BaseRoomDeviceHolder(@NonNull View itemView, IRoomDevicesViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
    }

    public IRoomDevicesViewModel getViewModel() {
        return viewModel;
    }

    public void bind(@NonNull Object data) {
        if (viewModel != null && data instanceof RoomItemBean) {
            RoomItemBean item = (RoomItemBean) data;
            itemView.setOnClickListener(v -> viewModel.onItemAction(getBindingAdapterPosition(), item));
            itemView.setOnLongClickListener(v -> {
                viewModel.onItemClick(v, item);
                return true;
            });
        }
        onBind(data);
    }

    public void onBind(Object bean) {
    }
}
