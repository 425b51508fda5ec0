/*
 * Shows a dialog that lists role choices for a family member and records the chosen role as an int
 * state. showRightSettingDialog builds the menu items, wraps them in a RecyclerView inside a
 * ThingCommonDialog, and keeps both the dialog and the chosen state in fields. A tap on a menu
 * item maps the item type to a state and calls onMenuItemSelected. A button press calls
 * handleConfirm with that state. Subclasses override these hooks, which do nothing by default.
 */
package com.calverex.smart.family.familymember.activity;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.RoomAuthBean;
import com.calverex.smart.family.familymember.adapter.FamilyRightAdapter;
import com.calverex.smart.family.familymember.view.IRightSettingView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelDialog;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ConfirmAndCancelDialog;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.ScreenUtils;
import unnamed.StringRes5;

public abstract class FamilyRightSettingPresenter extends BaseActivity implements IRightSettingView {
    /**
     * Two drawable resource ids for subclasses: index 0 is the arrow and index 1 is the add icon.
     */
    protected int[] iconResIds ={
            R.drawable.family_arrow,
            R.drawable.family_add_icon
    } ;
    /**
     * Set only when showRightSettingDialog builds the dialog, so it is null before the first call
     * and is replaced on every later call.
     */
    private ThingCommonDialog dialog;
    protected List<String> roomNames = null;
    protected List<RoomAuthBean> roomAuths = null;

    /**
     * 弹出成员权限选择对话框
     *
     * @param context        上下文
     * @param type           功能类型
     * @param currentAuth    当前成员所拥有的权限角色
     * @param currentCustomRoleId        当前成员所拥有的自定义子角色
     * @param customRoles    自定义角色列表
     */
    @Override
    public void showRightSettingDialog(final Context context, int type, final int currentAuth, @Nullable Long currentCustomRoleId, List<CustomRole> customRoles) {
        // Seeds the shared state with the member's current role, so a button press with no menu
        // tap passes the original value.
        authState = currentAuth;

        RecyclerView recyclerView = new RecyclerView(context);
        List<FamilyRightAdapter.MenuItem> items = FamilyRightAdapter.MenuItem.createMenuItems(context, type, currentAuth, currentCustomRoleId, customRoles);
        // The listener runs only after the dialog is built and shown, so the dialog field it
        // passes on is already assigned by then.
        final FamilyRightAdapter familyRightAdapter = new FamilyRightAdapter(context, familyId, items, new FamilyRightAdapter.OnItemClickListener() {
            @Override public void onItemClick(FamilyRightAdapter adapter, FamilyRightAdapter.MenuItem menuItem) {
                // 使用一个公共方法来共同处理系统角色和自定义角色的列表点击事件
                switch (menuItem.type) {
                    // Item types map to states: type 0 gives 1, type 1 gives 0, and type 2 gives
                    // -1. Any other type changes nothing and leaves the items clickable.
                    case 0:
                        authState = 1;
                        // Items are locked before the hook runs, so a second tap cannot start
                        // another selection.
                        adapter.setItemClickable(false);
                        onMenuItemSelected(dialog, authState, menuItem.customRole);
                        break;
                    case 1:
                        authState = 0;
                        adapter.setItemClickable(false);
                        onMenuItemSelected(dialog, authState, menuItem.customRole);
                        break;
                    case 2:
                        authState = -1;
                        adapter.setItemClickable(false);
                        onMenuItemSelected(dialog, authState, menuItem.customRole);
                        break;
                }
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(familyRightAdapter);
        // 创建一个 dialog
        ThingCommonDialog.Builder builder = new ThingCommonDialog.Builder(this)
                .setTitle(context.getString(StringRes5.ty_select_family_member_role))
                .setContentView(recyclerView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setScrollable(true)
                .setMaxHeight(ScreenUtils.getScreenHeight(context) / 2);
        ConfirmAndCancelDialog confirmDialog = createConfirmDialog(context, context.getString(StringRes5.confirm), context.getString(StringRes5.cancel));
        // Buttons are added only when createConfirmDialog returns non-null, so an override that
        // returns null gives a dialog with no buttons.
        if (null != confirmDialog) {
            IThingCommonDialog.OnClickListener listener = this::onDialogClick;
            builder.addButton(context.getString(StringRes5.cancel), (d, which) -> handleCancel(dialog, authState, null));
            builder.addButton(context.getString(StringRes5.confirm), listener);
        }
        dialog = builder.build();
        dialog.showDialog();
    }
    /**
     * Shared by the menu listener, the button listener and the confirm-dialog callbacks, so each
     * of them reads the latest choice.
     */
    private int  authState;
    /**
     * Sends a button press to handleConfirm with the stored dialog and the current state, and
     * passes no extra state object.
     */
    private void onDialogClick(IThingCommonDialog dialog, int which) {
        handleConfirm(this.dialog, authState, null);
    }

    /**
     * By default these hooks return false and do nothing; subclasses override them to act on the
     * chosen state.
     */
    protected boolean handleConfirm(ThingCommonDialog dialog, int authState, Object state) {
        return false;
    }

    protected boolean handleCancel(ThingCommonDialog dialog, int authState, Object state) {
        return false;
    }

    protected ConfirmAndCancelDialog createConfirmDialog(Context context, String confirm, String cancel) {
        // These callbacks read the dialog and authState fields when they are called, not when the
        // dialog is created, so they see later changes.
        return new BooleanConfirmAndCancelDialog(context, confirm, cancel, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object state) {
                return handleCancel(dialog, authState, state);
            }

            @Override
            public boolean onConfirm(Object state) {
                return handleConfirm(dialog, authState, state);
            }
        });
    }

    /**
     * Called once for each accepted menu tap, with the new state and the item's custom role, which
     * may be null.
     */
    protected void onMenuItemSelected(ThingCommonDialog dialog, int authState, @Nullable CustomRole customRole){

    }

    private int familyId ;
    /**
     * Stores the family id that is handed to every adapter built by showRightSettingDialog.
     */
    public FamilyRightSettingPresenter(int familyId){
        this.familyId = familyId ;
    }
}
