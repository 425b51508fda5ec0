/*
 * The page of a home's BLE devices that can be associated and aren't yet: tapping one asks the
 * system to associate it (its chooser opens); an associated device leaves the list. When the page
 * closes, its opener hears whether any device was associated.
 */
package com.calverex.smart.cdm.keepalive;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ThingCdmAssociationListActivity extends Activity {
    /**
     * Runs parallel to the adapter's names: list position i is devIds[i]. On a success both lose
     * that entry together, which keeps the positions matched.
     */
    private final List<String> devIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String callbackId;
    /**
     * Set on the first successful association and never cleared. This is the value the opener
     * receives.
     */
    private boolean associated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the home id extra, the home id is 0.
        long homeId = getIntent().getLongExtra("extra_home_id", 0L);
        callbackId = getIntent().getStringExtra("extra_callback_id");
        devIds.addAll(CdmKeepAliveManager.getInstance().getUnassociatedDeviceIds(homeId));
        List<String> names = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            // Shows the device's name, or its id when the device is unknown or has no name.
            names.add(bean == null || bean.getName() == null ? devId : bean.getName());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> associate(position));
        setContentView(list);
    }

    private void associate(int position) {
        String devId = devIds.get(position);
        // The id and name are taken at tap time. When the answer comes, the entries are removed by
        // value, because an earlier success may have shifted the positions.
        String name = adapter.getItem(position);
        CdmKeepAliveManager.getInstance().requestAssociation(this, devId, new ThingCdmActionCallback() {
            @Override
            public void onSuccess() {
                associated = true;
                devIds.remove(devId);
                adapter.remove(name);
            }

            @Override
            public void onError(@NonNull String code, @NonNull String message) {
                // An error only shows its message; the device stays in the list and can be tapped
                // again.
                Toast.makeText(ThingCdmAssociationListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports only when the page is really closing, not when it is destroyed to be recreated,
        // so the opener hears the result once.
        if (isFinishing()) {
            CdmKeepAliveManager.getInstance().notifyAssociationResult(callbackId, associated);
        }
    }
}
