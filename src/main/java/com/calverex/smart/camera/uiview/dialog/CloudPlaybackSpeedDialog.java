/*
 * Shows a bottom sheet of playback speed choices, such as "1X" or "2X", for cloud playback and
 * reports the one the user taps. Callers pass the choice strings to setData and may call
 * setLastMultiple, then call builder, and only then show, setCancelable or the other dialog calls,
 * because those use the Dialog that builder creates. Each row is a TextView with a selected or
 * unselected end icon, and mItems keeps every row so the marks can be redrawn. A tap marks that
 * row, passes its text to the listener and closes the dialog, while the cancel view only closes
 * it.
 */
package com.calverex.smart.camera.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimenRes;
import unnamed.IdRes2;
import unnamed.LayoutRes3;
import unnamed.StyleRes2;

public class CloudPlaybackSpeedDialog implements RXClickUtils.IRxCallback{

    /**
     * Holds every row made by createView, newest first, so clicks and setLastMultiple can redraw
     * all the marks at once.
     */
    private final List<TextView> mItems = new ArrayList<>();
    private final Context mContext;
    private Dialog mDialog;
    private final Display display;


    /**
     * Compared without case against each data string to choose which row starts out marked.
     */
    private String lastMultiple = "1X";
    private List<String> mData;
    private CloudPlaybackSpeedDialog.OnSheetItemClickListener mItemClickListener;


    /**
     * Inserts a divider at child index 1 and then the row at index 2, so every row lands just
     * below the container's first child, above rows added earlier. The container must therefore
     * already hold at least one child before the first call.
     */
    private void createView(LinearLayout linearLayoutView, final String text, boolean isSelect) {

        //添加分割线
        View vSpliteLine = new View(mContext);
        int height = (int) mContext.getResources().getDimension(DimenRes.dividerHeight);
        vSpliteLine.setBackgroundColor(Color.parseColor("#0D000000"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        vSpliteLine.setLayoutParams(layoutParams);
        linearLayoutView.addView(vSpliteLine, 1);

        //添加菜单
        TextView textView = new TextView(mContext);
        textView.setText(text);
        if (isSelect) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.cam_cloud_speed_item_selected,
                    0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.cam_cloud_speed_item_unselected,
                    0);
        }
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLayoutParams);

        textView.setPadding(
                (int) mContext.getResources().getDimension(DimenRes.itemPaddingStart),
                (int) mContext.getResources().getDimension(DimenRes.itemPaddingVertical),
                (int) mContext.getResources().getDimension(DimenRes.itemPaddingEnd),
                (int) mContext.getResources().getDimension(DimenRes.itemPaddingVertical)
        );

        textView.setTextColor(Color.parseColor("#E5000000"));
        float baseDensity = mContext.getResources().getDisplayMetrics().density;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(DimenRes.itemTextSize));
        textView.setGravity(Gravity.CENTER);

        // Each row gets its own callback, and it finds the tapped row by comparing references, not
        // text.
        RXClickUtils.bindThrottledClick(textView, new RXClickUtils.IRxCallback() {
            // 在里面实现点击事件
            @Override
            public void rxOnClick(View v) {
                // Kept only if the tapped view is not in mItems, since every row that matches
                // overwrites it with its own text.
                String selectText = "1 X";
                for (TextView tv : mItems) {
                    if (tv == v) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.cam_cloud_speed_item_selected,
                                0);
                        selectText = tv.getText().toString();
                    } else {
                        tv.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.cam_cloud_speed_item_unselected,
                                0);
                    }
                }
                // The listener must be set before any row is tapped, because this calls it with no
                // null check. lastMultiple is not changed here, so a later build marks the old
                // value unless setLastMultiple is called.
                mItemClickListener.onSheetItemClick(selectText);
                mDialog.dismiss();
            }
        });
        linearLayoutView.addView(textView, 2);
        mItems.add(textView);

    }

    /**
     * Only valid after builder has created mDialog.
     */
    public boolean isShow() {
        return mDialog.isShowing();
    }


    public CloudPlaybackSpeedDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder can stretch the sheet to the full display width.
        Display display = windowManager.getDefaultDisplay();
        this.display = display;
    }

    /**
     * setData must come first, because mData is read here without a check.
     */
    public CloudPlaybackSpeedDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes3.speedDialog, null);
        view.setMinimumWidth(display.getWidth());

        LinearLayout sheetItemLayout = (LinearLayout) view.findViewById(IdRes2.cam_multiple_setting_container);

        int size = mData.size();
        // 添加菜单在指定位置
        for(int i = size-1; i >= 0; i -- ) {

            String item = mData.get(i);
            createView(sheetItemLayout, item, item.equalsIgnoreCase(lastMultiple));

        }

        //取消按键
        View cancelTxt = view.findViewById(IdRes2.cam_cloud_speed_cancel);
        // The cancel view uses this class's own rxOnClick, which closes the dialog without calling
        // the item listener.
        RXClickUtils.bindThrottledClick(cancelTxt,this);

        mDialog = new Dialog(mContext, StyleRes2.speedDialogTheme);
        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        if (null != dialogWindow) {
            // Bottom and left gravity with zero offsets pin the sheet to the lower left corner,
            // and with the minimum width set above it spans the screen.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            dialogWindow.setAttributes(lp);
        }

        return this;
    }

    public CloudPlaybackSpeedDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public CloudPlaybackSpeedDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CloudPlaybackSpeedDialog setData(List<String> datas) {
        mData = datas;
        return this;
    }

    public CloudPlaybackSpeedDialog setItemClickListener(CloudPlaybackSpeedDialog.OnSheetItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }


    public void show() {
        mDialog.show();

    }

    @Override
    public void rxOnClick(View view) {
        dismiss();
    }

    /**
     * 设置上一次的倍数
     */
    public void setLastMultiple(String multiple){
        // Before builder this only stores the value used when the rows are built. After builder it
        // also redraws the marks on the existing rows, and if no row text matches, every row ends
        // up unmarked.
        lastMultiple = multiple;

        if (mDialog != null) {
            for (TextView item : mItems) {
                if (item.getText().toString().equalsIgnoreCase(lastMultiple)){
                    item.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.cam_cloud_speed_item_selected,
                            0);
                }else {
                    item.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.cam_cloud_speed_item_unselected,
                            0);
                }
            }

        }
    }

    /**
     * Needs builder to have run, as do show, setCancelable and setCanceledOnTouchOutside.
     */
    public void dismiss() {
        mDialog.dismiss();
    }

    public interface OnSheetItemClickListener {
        /**
         * Receives the tapped row's text as it was given to setData.
         */
        void onSheetItemClick(String text);
    }

}
