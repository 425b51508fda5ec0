/*
 * The settings list that the camera settings screens share: a toolbar with the screen's title and
 * back arrow over a list of settings rows. A click on a row, a check on a checkable row (one that
 * shows its checked state) and a switch's new position reach the screen as onClick, onChecked and
 * onSwitched with the row's id; the screen's presenter sends the rows with updateSettingList.
 * BaseListActivity and the older CameraMoreBaseActivity differ only in how they name the title.
 */
package com.calverex.smart.camera.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.R;
import com.calverex.smart.camera.base.view.IBaseListView;
import com.calverex.smart.camera.uiview.adapter.CommonRecycleAdapter;
import com.calverex.smart.camera.uiview.adapter.item.ButtonItem;
import com.calverex.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem;
import com.calverex.smart.camera.uiview.adapter.item.NormaItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;
import com.calverex.smart.camera.uiview.adapter.item.SwitchItem;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the settings list screen in code rather than from a layout: a toolbar over a
 * RecyclerView, with the title from listTitle and a back arrow that closes the screen. The
 * presenter pushes rows through updateSettingList, which replaces the adapter's items with a copy
 * and redraws every row. ListAdapter rebuilds each recycled row on bind according to the item's
 * type. It wires taps, checks and switch changes back to the abstract onClick, onChecked and
 * onSwitched, passing the row's id.
 */
public abstract class SettingsListScreenActivity extends BaseCameraActivity implements IBaseListView {
    protected RecyclerView mRecyclerView;
    private final ListAdapter adapter = new ListAdapter();

    /** The screen's title. */
    protected abstract String listTitle();

    public abstract void onClick(String id);

    public abstract void onChecked(String id, boolean isChecked);

    public abstract void onSwitched(String id, boolean isOpen);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        // The toolbar takes the id camera_toolbar so that initToolbar in the base class can find
        // it.
        toolbar.setId(R.id.camera_toolbar);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Zero height with weight 1 lets the list fill whatever the 56dp toolbar leaves.
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // initToolbar must follow setContentView, because findViewById only searches the content
        // view; otherwise mToolBar stays null and the next line throws.
        initToolbar();
        mToolBar.setTitle(listTitle());
        // A null listener makes the back arrow finish the screen.
        setDisplayHomeAsUpEnabled(null);
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        // A null list shows no rows. Copying keeps the presenter's later edits to its own list out
        // of the adapter until the next call.
        adapter.setItems(items == null ? new ArrayList<>() : new ArrayList<>(items));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates to int; for example, 56dp at density 1.5 gives 84px,
        // and 16dp at density 2 gives 32px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** One row per item: a gap, or a title with the item's value, switch or button. */
    private final class ListAdapter extends CommonRecycleAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type gets the same empty horizontal row; its content is built on each
            // bind.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(16), 0);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            // A recycled row still holds the views, click listener and height of its previous
            // item, so all three are reset before it is filled again.
            row.removeAllViews();
            row.setOnClickListener(null);
            row.setMinimumHeight(dp(56));
            Object item = mItems.get(position);
            if (item instanceof SpaceItem) {
                // A SpaceItem is an empty, unclickable gap of its own height in dp.
                row.setMinimumHeight(dp(((SpaceItem) item).getHeight()));
                return;
            }
            // Any item that is not a NormaItem stays an empty 56dp row.
            if (!(item instanceof NormaItem)) {
                return;
            }
            NormaItem normal = (NormaItem) item;
            String id = normal.getId();
            // ButtonItem is tested before the other types, so its row holds only a button that
            // takes its title, with no separate title text.
            if (item instanceof ButtonItem) {
                Button button = new Button(row.getContext());
                button.setText(normal.getTitle());
                button.setOnClickListener(v -> onClick(id));
                row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                return;
            }
            TextView title = new TextView(row.getContext());
            title.setText(normal.getTitle());
            // Width 0 with weight 1 pushes the value, check mark or switch to the row's end.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (item instanceof SwitchItem) {
                Switch toggle = new Switch(row.getContext());
                // The state is set before the listener is attached, so binding a row never reports
                // a switch change.
                toggle.setChecked(((SwitchItem) item).isChecked());
                toggle.setOnCheckedChangeListener((v, isChecked) -> onSwitched(id, isChecked));
                row.addView(toggle);
            } else if (item instanceof CheckClickItem) {
                addValue(row, ((CheckClickItem) item).getSubTitle());
                if (((CheckClickItem) item).getCheckStatus() == CheckClickItem.CHECK_STATUS.CHECK) {
                    addValue(row, "\u2713");
                }
                CheckClickItem.CHECK_STATUS status = ((CheckClickItem) item).getCheckStatus();
                boolean clickable = ((CheckClickItem) item).isClickable();
                // Only clickable or checkable rows get a click listener; a tap on a row that is
                // both calls onClick first and then onChecked.
                if (clickable || status != CheckClickItem.CHECK_STATUS.NONE) {
                    row.setOnClickListener(v -> {
                        if (clickable) {
                            onClick(id);
                        }
                        // a checkable row turns over its checked state
                        if (status != CheckClickItem.CHECK_STATUS.NONE) {
                            // A row bound as UNCHECK reports true, and one bound as CHECK reports
                            // false. The status is the one captured at bind, so a second tap
                            // before the presenter sends new rows reports the same value again.
                            onChecked(id, status == CheckClickItem.CHECK_STATUS.UNCHECK);
                        }
                    });
                }
            } else if (item instanceof ButtonMessageItem) {
                addValue(row, ((ButtonMessageItem) item).getMessage());
                // A message row reacts to taps only when its item is clickable.
                if (((ButtonMessageItem) item).isClickable()) {
                    row.setOnClickListener(v -> onClick(id));
                }
            }
        }

        private void addValue(LinearLayout row, String value) {
            TextView text = new TextView(row.getContext());
            text.setText(value);
            row.addView(text);
        }
    }
}
