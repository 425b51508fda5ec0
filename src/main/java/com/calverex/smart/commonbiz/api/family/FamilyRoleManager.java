/*
 * The user's role in the current home: whether it may manage the home, and the tip shown when it
 * may not.
 */
package com.calverex.smart.commonbiz.api.family;

import android.content.Context;
import android.widget.Toast;

import com.calverex.smart.R;
import com.calverex.smart.home.sdk.bean.HomeBean;

public class FamilyRoleManager {
    private final HomeBean home;

    public FamilyRoleManager(HomeBean home) {
        this.home = home;
    }

    public boolean hasManagePermission() {
        return home != null && home.isAdmin();
    }

    /** Shows the no-permission tip; onShown runs once it is on screen. */
    public void showNoPermissionTips(Context context, Runnable onShown) {
        Toast.makeText(context, R.string.family_no_manage_permission_tip, Toast.LENGTH_SHORT).show();
        if (onShown != null) {
            onShown.run();
        }
    }
}
