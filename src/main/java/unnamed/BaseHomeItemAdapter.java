/*
 * The adapter of one item kind of the home's device list (a delegate): it says which IHomeUIItem
 * class it draws, makes the row's view holder and binds an item of that class into it. The list
 * hands each row to the delegate whose item class is the row's (IDelegateProvider).
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.device.list.api.ui.IDeviceListController;

import java.util.List;

public abstract class BaseHomeItemAdapter {
    private final LayoutInflater inflater;

    public BaseHomeItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** The class of the items this adapter draws. */
    @NonNull
    public abstract Class<? extends IHomeUIItem> getItemClass();

    protected abstract int getLayoutId();

    @NonNull
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    protected void onBindViewHolder(@NonNull List<? extends IHomeUIItem> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /** The controller of the device list this row belongs to, or null. */
    public IDeviceListController getDeviceListController() {
        AbsDeviceListService service = (AbsDeviceListService) ServiceLocator.getService(AbsDeviceListService.class.getName());
        return service == null ? null : service.getDeviceListController();
    }
}
