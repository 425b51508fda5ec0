/*
 * Hosts the cloud storage panel as a fragment that serves as the presenter's view and as listener
 * for several assist helpers, keeping the presenter, the dialog assist and an optional custom
 * listener in fields that its methods share. Deleting first pauses the video through the
 * presenter, then asks through the dialog assist which option to take. The second choice hands a
 * status callback to the presenter's deleteToday, and the user's decision is passed back to the
 * presenter's own check listener. A recommendation sheet is built from the stored materials list
 * inside a full-screen translucent dialog, with the sheet starting just below an anchor view.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.panelimpl.doorbell.bean.RecommendMiniAppBean;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import java.util.List;

import unnamed.AttrIds;
import unnamed.CenterCropTransform;
import unnamed.CloudController;
import unnamed.CloudCustomAssist;
import unnamed.CloudPlaybackAssist;
import unnamed.DimenIds;
import unnamed.LayoutIds;
import unnamed.RoundedCornersTransform;
import unnamed.StringIds;
import unnamed.ViewIds;

@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements
        ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener,
        CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener,
        SmartImageQualityTTTCacheNotifier.Listener {
    private ImageView leftIcon;
    private CloudPlaybackAssist cloudBottomBar;
    private CloudCustomAssist cloudAssist;
    private CloudController cloudAssist2;
    String deviceId;
    private CloudDialogAssist dialogAssist;
    private ImageView rightIcon;
    protected ICameraCloudPresenter presenter;
    /**
     * Source of the recommendation rows; showRecommendDialog returns without showing anything
     * while this is null or empty.
     */
    private List<RecommendMiniAppBean.Material> materials;
    private SmartImageQualityViewAssist imageQualityAssist;
    private String cloudText = "";
    /**
     * Optional; while it is null, smart image quality counts as supported.
     */
    private ICameraStorageCustomListener customListener;

    private boolean dataRequested = false;
    private boolean cloudEnabled = false;

    private boolean autoPlay = true;

    /**
     * Playback is paused before the choice dialog opens, so each exit path resumes it. Index 0
     * calls restorePlaybackOf with false, cancel calls restorePlayback with true, and a delete
     * check that comes back unchecked also calls restorePlayback with true.
     */
    private void showDeleteOptions() {
        presenter.pauseVideo();
        dialogAssist.showSingleChoice(new CloudDialogAssist.SingleChooseListener() {
            @Override
            public void onChooseItem(int index) {
                // Index 0 skips deletion; any other index deletes today's recordings through the
                // presenter.
                if (index == 0) {
                    restorePlaybackOf(CloudStorageFragment.this, false);
                    return;
                }
                presenter.deleteToday(new CloudDeleteStatus.IDeleteStatusListener() {
                    @Override
                    public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus deleteStatus, long startTime, long endTime, boolean isLeftChecked, boolean isRightChecked, CloudDeleteStatus.DeleteCheckListener listener) {
                        // The dialog assist shows the delete status and checkbox states, then
                        // reports the user's decision through the lambda.
                        dialogAssist.checkDeleteStatus(deleteStatus, startTime, endTime, isLeftChecked, isRightChecked, (isChecked) -> {
                            // A checked result shows the retry message and leaves playback paused;
                            // an unchecked result resumes it.
                            if (isChecked)
                                dialogAssist.showMessage(getResources().getString(StringIds.operation_failed_please_try_again));
                            else
                                restorePlayback(true);
                            // Reached in both branches, so the presenter's listener always learns
                            // the decision after the local UI has reacted.
                            listener.onDeleteCheck(isChecked);
                        });
                    }
                });
            }

            @Override
            public void onCancelClick() {
                restorePlayback(true);
            }
        });
    }

    private boolean isSmartImageQualitySupported() {
        ICameraStorageCustomListener tempListener = customListener;
        // With no custom listener the feature is allowed by default; otherwise the listener's
        // answer is used.
        boolean isSupportedApp = tempListener == null || tempListener.isSupportSmartImageQuality();
        return isSupportedApp;
    }

    /**
     * Returns silently when there are no materials, the activity is gone or finishing, or the
     * fragment has no view, because each of these is needed to inflate and position the sheet.
     */
    private void showRecommendDialog() {
        if (materials == null || materials.isEmpty())
            return;
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing())
            return;

        View root = getView();
        if (root == null)
            return;

        // The sheet starts right below the anchor view.
        View anchorView = root.findViewById(ViewIds.recommend_anchor);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // For example, an anchor at screen y 300 with height 48 gives a top margin of 348 px, so
        // the sheet covers everything below the anchor.
        int topMargin = location[1] + anchorView.getHeight();

        View view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_recommend_mini_app, null);
        // A translucent no-title theme, MATCH_PARENT size and zero dim make the dialog an
        // invisible full-screen layer. The panel stays visible above the sheet, and taps there
        // still reach this layer.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.START | Gravity.TOP;
            window.setAttributes(lp);
            window.setDimAmount(0f);
        }

        View sheet = view.findViewById(ViewIds.recommend_sheet);
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so typedValue.data holds the final resolved value,
        // which is then used as the sheet color.
        activity.getTheme().resolveAttribute(AttrIds.recommend_sheet_background, typedValue, true);
        sheet.setBackgroundColor(typedValue.data);

        int currentThemeId = CameraUIThemeUtils.getCurrentThemeId();
        // A theme id equal to 1 gives a white title and close icon plus the darker item tint; any
        // other id gives black and the lighter tint.
        boolean isDarkTheme = currentThemeId == 1;
        int textColor = isDarkTheme ? Color.WHITE : Color.BLACK;

        TextView tvTitle = view.findViewById(ViewIds.recommend_title);
        if (tvTitle != null) {
            tvTitle.setTextColor(textColor);
        }
        ImageView ivClose = view.findViewById(ViewIds.recommend_close);
        if (ivClose != null) {
            ivClose.setColorFilter(textColor);
        }

        // The cast requires the sheet's parent in the inflated layout to be a FrameLayout. The top
        // margin pushes the sheet below the anchor, and MATCH_PARENT height fills the rest of the
        // screen.
        FrameLayout.LayoutParams sheetParams = (FrameLayout.LayoutParams) sheet.getLayoutParams();
        sheetParams.topMargin = topMargin;
        sheetParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        sheet.setLayoutParams(sheetParams);

        // Taps on the full-screen root go to the outside-dismiss handler. The sheet gets its own
        // listener, so it consumes its own taps instead of letting them fall through to the root.
        view.setOnClickListener(v -> dismissOnOutsideClick(dialog, v));
        View contentView = view.findViewById(ViewIds.recommend_sheet);
        contentView.setOnClickListener(v -> ignoreClick(v));
        View closeButton = view.findViewById(ViewIds.recommend_close);
        closeButton.setOnClickListener(v -> dismissOnCloseClick(dialog, v));
        View otherButton = view.findViewById(ViewIds.recommend_other);
        otherButton.setOnClickListener(v -> onOtherOptionClick(dialog, v));

        LinearLayout container = view.findViewById(ViewIds.recommend_list);
        // Adds one row per material in list order, and each row's click passes that row's material
        // and the dialog to dismissAndApplyMaterial.
        for (int index = 0; index < materials.size(); index++) {
            RecommendMiniAppBean.Material material = materials.get(index);
            View item = LayoutInflater.from(activity).inflate(LayoutIds.item_recommend_mini_app, container, false);

            TextView itemTitle = item.findViewById(ViewIds.recommend_item_title);
            itemTitle.setText(material.getTitle());
            // If the color string cannot be parsed, Color.parseColor throws; the exception is
            // swallowed and the layout's default text color stays.
            if (!TextUtils.isEmpty(material.getTitleColor())) {
                try {
                    itemTitle.setTextColor(Color.parseColor(material.getTitleColor()));
                } catch (Exception ignored) {
                }
            }

            // With a background URL, the image view is shown and Glide loads it center-cropped
            // with corners rounded by the dimension radius, and the plain background is made
            // transparent. Without a URL, the existing background drawable is tinted according to
            // the theme.
            if (!TextUtils.isEmpty(material.getBackgroundUrl())) {
                ImageView ivIcon = item.findViewById(ViewIds.recommend_item_image);
                ivIcon.setVisibility(View.VISIBLE);
                int radius = getResources().getDimensionPixelSize(DimenIds.recommend_item_corner_radius);
                Glide.with(this)
                        .load(material.getBackgroundUrl())
                        .transform(new CenterCropTransform(), new RoundedCornersTransform(radius))
                        .into(ivIcon);
                View backgroundView = item.findViewById(ViewIds.recommend_item_background);
                backgroundView.setBackgroundResource(android.R.color.transparent);
            } else {
                View bgView = item.findViewById(ViewIds.recommend_item_background);
                Drawable background = bgView.getBackground();
                background.setTint(isDarkTheme ? 0xFF313131 : 0xFFE5E5E5);
            }
            item.setOnClickListener(v -> dismissAndApplyMaterial(dialog, material, v));
            container.addView(item);
        }

        dialog.show();
    }
}
