/*
 * The views of the dashboard home page (data_dashboard_fragment_device_dash_board): the board's
 * visualization, the battery title, the amount and the reports text.
 */
package com.calverex.smart.datadashboard.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.calverex.smart.datadashboard.view.DeviceDashboardVisualizationView;
import com.calverex.smart.datadashboard.view.ThingPlatFormAmountText;

public final class DataDashboardFragmentDeviceDashBoardBinding implements ViewBinding {
    private final View root;
    public final DeviceDashboardVisualizationView deviceDashboardVisualization;
    public final TextView batteryTitle;
    public final ThingPlatFormAmountText thingPlatFormAmountText;
    public final TextView todayCleaningReports;

    private DataDashboardFragmentDeviceDashBoardBinding(View root) {
        this.root = root;
        deviceDashboardVisualization = root.findViewById(R.id.device_dashboard_visualization);
        batteryTitle = root.findViewById(R.id.battery_title);
        thingPlatFormAmountText = root.findViewById(R.id.thing_plat_form_amount_text);
        todayCleaningReports = root.findViewById(R.id.today_cleaning_reports);
    }

    public static DataDashboardFragmentDeviceDashBoardBinding bind(View root) {
        return new DataDashboardFragmentDeviceDashBoardBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
