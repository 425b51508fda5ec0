/*
 * Runs the cloud-storage panel of a camera device. It shows a layout icon during playback, builds
 * the top banner from cached recommendations plus local device-removed and service-failure
 * notices, and sends record clicks and the first data loads to the presenter. The methods share
 * isRemovedDevice, cloudStatus, isClickClose and the material list and map, and the banner reads
 * them at the moment it is rebuilt. initData runs its queries once, guarded by the presenter's
 * request flag. The banner shows only after the fragment's view exists.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.panelimpl.cloud.PushRecommendCache;
import com.calverex.smart.camera.panelimpl.doorbell.bean.RecommendMiniAppBean;
import com.calverex.smart.camera.panelimpl.doorbell.bean.SmartRecommendResultVO;
import com.calverex.smart.camera.uiview.multicamera.MultiCameraLayoutIconResolver;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.R$drawable;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.modular.annotation.ThingOptionalApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CloudCustomAssist;
import unnamed.ColorIds;
import unnamed.Logger;
import unnamed.StringIds;
import unnamed.ViewIds;

@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {
    private ImageView leftIcon;
    private ImageView rightIcon;
    private static final String TAG = "[STORAGE][CLOUD]CloudStorageFragment";
    /**
     * When true, the banner gains a device-removed notice and initData skips the bird query.
     */
    private boolean isRemovedDevice = false;
    /**
     * Starts at -1, which matches no branch. 10004 adds a failure notice, and 10004 or 10010 lets
     * shown recommendations be consumed.
     */
    private int cloudStatus = -1;
    String deviceId;
    private CloudVideoViewAssist videoViewAssist;
    private CloudCalenderAssist calendarAssist;
    protected ICameraCloudPresenter presenter;
    private String cloudText = "";
    private boolean isRequestData = false;
    private long lastClickTime = 0;
    /**
     * Starts in SHORT mode. The left icon appears only when this equals LONG in portrait.
     */
    private int currentViewMode = ScreenMode.SHORT.getCode();

    /**
     * Rebuilt on every updateRecommendBanner call. Recommendation materials come first, then any
     * local notices.
     */
    private List<RecommendMiniAppBean.Material> materials;
    /**
     * Maps each recommendation material to its parent recommend for the shown-report code. Local
     * notices have no entry, so lookups for them return null.
     */
    private HashMap<RecommendMiniAppBean.Material, RecommendMiniAppBean.Recommend> materialRecommendMap;
    /**
     * The last non-empty link in the cached list wins. It is never cleared, so an older link stays
     * when a later call finds none.
     */
    private String fullLink;
    private CloudIdentifyBirdAssist birdIdentityAssist;
    /**
     * Once true, every banner rebuild hides the container, whatever materials exist.
     */
    private boolean isClickClose = false;

    private CloudCustomAssist mCloudAssist;
    private String cloudUrl;

    /**
     * Playing means isPlaying() with a non-negative play index. Playing in landscape shows the
     * right icon, and playing in portrait in LONG mode shows the left one. Since portrait and
     * landscape exclude each other, at most one icon is visible, and the other is set GONE.
     */
    private void updateLayoutIcons() {
        if (videoViewAssist == null){
            return;
        }
        boolean isVideoPlaying = videoViewAssist.isPlaying() && videoViewAssist.getPlayIndex() >= 0;
        boolean isPortrait = isPortrait();

        boolean showRight = isVideoPlaying && !isPortrait;
        boolean showLeft  = isVideoPlaying && isPortrait && currentViewMode == ScreenMode.LONG.getCode();

        // The icon image is resolved from the current layout mode only for the icon about to be
        // shown.
        if (showRight) {
            MultiCameraLayoutIconResolver.apply(rightIcon, videoViewAssist.getLayoutMode());
        }
        if (showLeft) {
            MultiCameraLayoutIconResolver.apply(leftIcon, videoViewAssist.getLayoutMode());
        }

        if (rightIcon != null) rightIcon.setVisibility(showRight ? View.VISIBLE : View.GONE);
        if (leftIcon  != null) leftIcon.setVisibility(showLeft  ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports an inference_record session only when the quality store is ready and no recording is
     * running, so a stop click is not reported. The presenter always gets the click after that.
     */
    private void handleEnhancedRecordClick() {
        if (isSmartImageQualityStoreReady() && !presenter.isRecording()) {
            reportSession("inference_record");
        }

        presenter.handleRecordClickWithEnhanced();
    }

    /**
     * Rebuilds the materials, then shows one of two layouts. For example, two cached results with
     * 2 and 1 materials on a removed device give 4 materials, which uses the folded layout with a
     * count message. A lone failure notice uses the single layout with a warning icon and a close
     * button.
     */
    private void updateRecommendBanner() {
        materials = new ArrayList<>();
        materialRecommendMap = new HashMap<>();
        List<SmartRecommendResultVO> recommendInfoList = PushRecommendCache.getRecommendList();

        boolean hasRecommendInfo = false;
        if (recommendInfoList != null) {
            for (SmartRecommendResultVO smartRecommendResultVO : recommendInfoList) {
                if (smartRecommendResultVO.getRecommend() != null && smartRecommendResultVO.getRecommend().getMaterialList() != null) {
                    for (RecommendMiniAppBean.Material m : smartRecommendResultVO.getRecommend().getMaterialList()) {
                        materials.add(m);
                        materialRecommendMap.put(m, smartRecommendResultVO.getRecommend());
                        hasRecommendInfo = true;
                    }
                }
                if (smartRecommendResultVO.getTargetMiniAppInfo() != null && !TextUtils.isEmpty(smartRecommendResultVO.getTargetMiniAppInfo().getFullLink())) {
                    fullLink = smartRecommendResultVO.getTargetMiniAppInfo().getFullLink();
                }
            }
        }
        
        // Theme id 1 gives white titles and anything else black. The "%08X" format turns
        // 0xFFFFFFFF into "#FFFFFFFF", which parseColor accepts later.
        boolean isTttTheme = CameraUIThemeUtils.getCurrentThemeId() == 1;
        int titleColor = isTttTheme ? 0xFFFFFFFF : 0xFF000000;

        // Local notices are plain text with no background or recommend, and are marked not atop,
        // so they show the warning icon.
        if (isRemovedDevice) {
            RecommendMiniAppBean.Material m = new RecommendMiniAppBean.Material();
            m.setTitle(getString(StringIds.device_removed_prompt));
            m.setAtopNotification(false);
            m.setTitleColor(String.format("#%08X", titleColor));
            materials.add(m);
        }

        if (cloudStatus == 10004) {
            RecommendMiniAppBean.Material m = new RecommendMiniAppBean.Material();
            m.setTitle(getString(StringIds.cloud_service_failure_prompt));
            m.setAtopNotification(false);
            m.setTitleColor(String.format("#%08X", titleColor));
            materials.add(m);
        }
        
        Logger.e(TAG, "updateRecommendBanner, materials=" + materials.size() + ", fullLink=" + fullLink +
                ", isRemovedDevice=" + isRemovedDevice + ", cloudStatus=" + cloudStatus);
        
        // The lists and fullLink are updated before this check, so they change even when there is
        // no view to draw into.
        View rootView = getView();
        if (rootView == null) return;

        // The top prompt and its more button are always hidden, so this banner is the only prompt
        // left visible.
        View topPrompt = rootView.findViewById(ViewIds.top_prompt);
        if (topPrompt != null) {
            topPrompt.setVisibility(View.GONE);
        }

        TextView promptMoreButton = rootView.findViewById(ViewIds.prompt_more_button);
        if (promptMoreButton != null) {
            promptMoreButton.setVisibility(View.GONE);
        }

        View bannerContainer = rootView.findViewById(ViewIds.cloud_info_prompt);
        TextView bannerTextView = rootView.findViewById(ViewIds.cloud_text_view_hint);

        View closeBtn = rootView.findViewById(ViewIds.close_prompt_button);
        if (bannerTextView == null || bannerContainer == null) return;

        if (isClickClose) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }

        // The text view is made visible before the empty and close checks, while the container
        // decides whether anything shows.
        bannerTextView.setVisibility(View.VISIBLE);

        if (materials.isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }

        // Consumes the cache only when real recommendation materials exist and the status is 10004
        // or 10010, so local notices alone never consume it.
        if (hasRecommendInfo && (cloudStatus == 10004 || cloudStatus == 10010)) {
            PushRecommendCache.consumeRecommend();
        }

        int bgColor = isTttTheme ? getResources().getColor(ColorIds.cameraStorageRecommendBannerBgColor2)
                : getResources().getColor(ColorIds.cameraStorageRecommendBannerBgColor);
        bannerContainer.setBackgroundColor(bgColor);

        // Reports at most one shown event per call, for the first material whose recommend has a
        // non-empty code. Local notices are skipped because they have no map entry.
        for (RecommendMiniAppBean.Material mm : materials) {
            RecommendMiniAppBean.Recommend rr = materialRecommendMap.get(mm);
            if (rr != null && !TextUtils.isEmpty(rr.getRecommendCode())) {
                PushRecommendCache.reportRecommendShown(rr.getRecommendCode(), 1, deviceId, cloudText);
                break;
            }
        }

        // A single material shows its own title, and the icon appears when it is not an atop
        // notification.
        if (materials.size() == 1) {
            // 单图片/文字展示
            RecommendMiniAppBean.Material m = materials.get(0);
            bannerTextView.setText(m.getTitle());
            updateBannerTextStyle(bannerTextView, !m.isAtopNotification());

            // An invalid title colour string falls back to the theme colour instead of throwing
            // out of the banner update.
            if (!TextUtils.isEmpty(m.getTitleColor())) {
                try {
                    bannerTextView.setTextColor(Color.parseColor(m.getTitleColor()));
                } catch (Exception ignored) {
                    bannerTextView.setTextColor(titleColor);
                }
            } else {
                bannerTextView.setTextColor(titleColor);
            }
            if (closeBtn != null) {
                closeBtn.setVisibility(View.VISIBLE);
                // The close handler gets the container so the banner can be dismissed. Only this
                // single layout offers closing.
                closeBtn.setOnClickListener(v -> onBannerCloseClick(bannerContainer, v));
            }
            bannerContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(m.getBackgroundUrl())) {
                loadBannerBackground(bannerContainer, bannerTextView, m.getBackgroundUrl());
            }

            bannerTextView.setOnClickListener(v -> bindMaterial(m, v));

            Logger.e(TAG, "updateRecommendBanner, single item, title=" + m.getTitle());
        } else {
            // 多图片-banner
            int count = materials.size();
            // Only here is count two or more. The message is formatted with that number.
            String countStr = getString(StringIds.smart_image_quality_push_message, count);
            String linkStr = " " + getString(StringIds.smart_image_quality_push_message_link);

            SpannableString spannable = new SpannableString(countStr + linkStr);
            // The span starts at the end of the count text and runs to the end, so the leading
            // space and the link text are orange. For example, a count text of length 10 and a
            // link of " More" give a span from 10 to 15.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF592A")),
                    countStr.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTextView.setText(spannable);

            updateBannerTextStyle(bannerTextView, false);

            String bgUrl = null;
            // The first non-empty background among all materials is used, in list order.
            for (RecommendMiniAppBean.Material m : materials) {
                if (!TextUtils.isEmpty(m.getBackgroundUrl())) {
                    bgUrl = m.getBackgroundUrl();
                    break;
                }
            }

            if (closeBtn != null) {
                // In the folded layout the close button is hidden, so the banner can't be
                // dismissed from there.
                closeBtn.setVisibility(View.GONE);
            }

            bannerContainer.setVisibility(View.VISIBLE);
            if (bgUrl != null) {
                loadBannerBackground(bannerContainer, bannerTextView, bgUrl);
            }
            bannerTextView.setOnClickListener(v -> onFoldedBannerClick(v));
            Logger.e(TAG, "updateRecommendBanner, folded, totalCount=" + count);
        }
    }

    private void handleRecordClick() {
        presenter.handleRecordClick();
    }

    /**
     * With the icon shown, the warning drawable sits at the start with 16dp left padding. Without
     * it there is no drawable and 40dp padding. Top, right and bottom padding are kept.
     */
    private void updateBannerTextStyle(TextView tv, boolean showIcon) {
        if (tv == null) return;
        tv.setCompoundDrawablesWithIntrinsicBounds(showIcon ? R$drawable.camera_cloud_platform_warning : 0, 0, 0, 0);
        tv.setPadding(showIcon ? DensityUtil.dip2px(16.0F) : DensityUtil.dip2px(40.0F), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
    }

    /**
     * The presenter's flag is set before any query is issued, so a repeat call returns early
     * instead of loading twice. The bird query is skipped for removed devices, and the custom
     * cloud fetch runs only when that assist exists.
     */
    private void initData() {
        if (presenter.isRequestData()) {
            Logger.e(TAG, "initData, has request data");
            return;
        }
        Logger.e(TAG, "initData====================\n====================");
        presenter.setRequestData(true);
        presenter.getShareControlPermission();
        presenter.queryBannerInfo(deviceId);
        if (!isRemovedDevice) {
            birdIdentityAssist.queryData();
        }
        if (mCloudAssist != null) {
            mCloudAssist.fetchCloudInfo();
        }
    }

}
