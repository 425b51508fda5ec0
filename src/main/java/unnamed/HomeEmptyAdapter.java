/*
 * Builds the home list's empty-state row for HomeUIEmpty items. It inflates the row, sets up an
 * add button that logs a tracking event and calls the device list controller, and on bind shows
 * that button only for admins.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.device.list.api.bean.ui.HomeUIEmpty;
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem;
import com.calverex.smart.device.list.api.ui.IDeviceListController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeEmptyAdapter extends BaseHomeItemAdapter {
    public HomeEmptyAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public Class<? extends IHomeUIItem> getItemClass() {
        return HomeUIEmpty.class;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.HOME_EMPTY;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself, and adding it here too
        // would fail.
        final View view = getInflater().inflate(getLayoutId(), parent, false);
        return new EmptyViewHolder(view, getDeviceListController());
    }

    @Override
    protected void onBindViewHolder(@NonNull List<? extends IHomeUIItem> uiList, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payload) {
        // The cast holds only because holders passed here come from onCreateViewHolder above.
        final EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
        viewHolder.addButton.setVisibility(View.VISIBLE);
        viewHolder.actionLabel.setText(StringRes3.emptyLabelDefault);
        viewHolder.actionLabel.setText(CommonStringRes.emptyLabel);
        // The position must index uiList, and the item there must be a HomeUIEmpty.
        HomeUIEmpty ui = (HomeUIEmpty) uiList.get(position);
        // Visibility is set on every bind because holders are recycled. GONE removes the button
        // from layout rather than leaving a gap.
        if (ui.isAdmin()) {
            viewHolder.addButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addButton.setVisibility(View.GONE);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView addButton;

        private TextView actionLabel;

        public EmptyViewHolder(View view, IDeviceListController controller) {
            super(view);
            addButton = view.findViewById(GridTagIds.emptyAddButton);
            actionLabel = view.findViewById(GridTagIds.emptyActionLabel);
            // The listener is set once per holder, so it keeps the controller it was given when
            // the holder was created.
            addButton.setOnClickListener(v -> {
                Map<String, String> eventData = new HashMap<>(1);
                eventData.put("position", "mainButton");
                Tracker2.trackEvent("thing_wrl0uveuc6x1wnpldbkt08u2nu7b0mwr", eventData);
                controller.onAddDeviceClick();
            });
        }
    }
}
