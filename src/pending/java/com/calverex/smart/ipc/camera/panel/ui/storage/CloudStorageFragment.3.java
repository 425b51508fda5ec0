/*
 * Hosts the cloud storage playback screen and answers the presenter's view callbacks. Shared
 * fields tie the flows together. screenMode is advanced by the layout toggle and then pushed to
 * the animation image, the animator and the video assist, and the orientation handler applies it
 * again. A tapped recommended material is routed to a mini-app, an H5 page or the presenter's
 * cloud storage URL, and the click is then reported with data from materialRecommendMap. The
 * temporary speed boost first saves the presenter's AI speed state and last multiple, and then
 * forces a fixed multiple.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.panelimpl.doorbell.bean.RecommendMiniAppBean;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import java.util.HashMap;
import java.util.List;

import unnamed.CloudCustomAssist;
import unnamed.Logger3;
import unnamed.ResIds;
import unnamed.RouteBuilder;
import unnamed.Tracer;
import unnamed.ImageAnimator;
import unnamed.Router2;

@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView,
        ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener,
        CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {
    /**
     * Tag passed to Logger3 when the orientation handler logs the mode it applied.
     */
    private static final String TAG = "[STORAGE][CLOUD]CloudStorageFragment";

    /**
     * Protected, so subclasses can reach it. Every shown use dereferences it without a null check,
     * so it must be set before the material-click or speed-boost paths run.
     */
    protected ICameraCloudPresenter presenter;

    /**
     * Fixed multiple that enableCloudSpeedBoost passes to setPlayCloudDataSpeedTemporarily,
     * whatever multiple was in use before.
     */
    private static final int AI_SPEED_MULTIPLE = 7;

    private ImageView animationImage;
    /**
     * Starts at the SHORT code and is changed only by toggleScreenMode.
     * reapplyScreenModeAfterOrientation reads it back, for its log line and for the animator in
     * portrait.
     */
    private int screenMode = ScreenMode.SHORT.getCode();
    /**
     * May be null; every shown use checks it before calling apply.
     */
    private ImageAnimator animator;
    /**
     * May be null. restoreVideoPosition returns early without it, and the toggle and orientation
     * paths skip it.
     */
    private CloudVideoViewAssist videoViewAssist;
    /**
     * When present, a non-notification material opens the mini-app through it. When null, the
     * presenter is asked for the cloud storage URL instead.
     */
    private CloudCustomAssist cloudAssist;

    /**
     * Told to begin a silent speed block when the boost starts, so it is active while the
     * temporary multiple applies. May be null.
     */
    private SmartImageQualityViewAssist imageQualityAssist;
    /**
     * Once true, enableCloudSpeedBoost returns at once. A second call therefore cannot replace the
     * saved state with values read while the temporary speed is already in force.
     */
    private boolean aiSpeedApplied;
    /**
     * True when the presenter reported AI speed as either playing or cached at the moment the
     * boost began.
     */
    private boolean aiSpeedActive;
    /**
     * Stays 1 until a boost copies the presenter's last multiple into it.
     */
    private int lastSpeedMultiple = 1;

    /**
     * Set to null by clearMaterialsAndHideBanner, even when the fragment has no view.
     */
    private List<RecommendMiniAppBean.Material> materials;
    /**
     * Looked up only when a click is reported. A null map or a material with no entry makes the
     * report fall back to default values.
     */
    private HashMap<RecommendMiniAppBean.Material, RecommendMiniAppBean.Recommend> materialRecommendMap;

    /**
     * Needs the video assist. Without it the method returns before restoring a position or
     * refreshing the layout icons.
     */
    private void restoreVideoPosition() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        // Read into a local once, so the null check and getSavedPosition use the same reference.
        CloudVideoViewAssist assist = videoViewAssist;
        if (assist == null) {
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            return;
        }
        int savedPosition = assist.getSavedPosition();
        // A negative value means no position was saved. For example, -1 is skipped while 0 is
        // restored as the first position.
        if (savedPosition >= 0) {
            videoViewAssist.restorePosition(savedPosition);
        }
        // Runs whenever the assist exists, whether or not a position was restored, so the icons
        // match the current layout.
        updateLayoutIcons();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Opens the target of a recommended material and reports the click.
     *
     * @param material the clicked material
     */
    private void onMaterialClicked(RecommendMiniAppBean.Material material) {
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        // A null material neither navigates nor reports, because the report below needs the
        // material as its map key.
        if (material == null) {
            return;
        }
        // Non-notification materials ignore their own path and access type. They open the mini-app
        // through cloudAssist, or else request the cloud storage URL for the current home.
        if (!material.isAtopNotification()) {
            CloudCustomAssist assist = cloudAssist;
            if (assist != null) {
                assist.openMiniApp(getActivity());
            } else {
                presenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
            }
        } else if (material.getAbsolutePath() != null && material.getAccessType() != null) {
            int accessType = material.getAccessType();
            // Access types 0, 2 and 6 open the miniApp route with the path as its url parameter,
            // and type 1 opens the path as an H5 page. Any other type opens nothing: for example,
            // type 3 skips both branches and only reports.
            if (accessType != 0 && accessType != 2 && accessType != 6) {
                if (accessType == 1) {
                    UrlRouterUtils.gotoH5(material.getAbsolutePath());
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", material.getAbsolutePath());
                Router2.open(new RouteBuilder(getContext(), "miniApp").withParams(bundle));
            }
        }
        // Built for every non-null material, whichever branch ran above, including the ones that
        // opened nothing.
        HashMap<String, Object> builder = new HashMap<>();
        // Null when the map is absent or holds no entry for this exact material.
        RecommendMiniAppBean.Recommend recommend = this.materialRecommendMap != null ?
                this.materialRecommendMap.get(material) :
                null;
        // Missing values turn into an empty string or 0, so the report always carries all four
        // keys. For example, a material with no recommend entry sends push_id "" and 0 for both
        // content fields.
        builder.put("push_id", (recommend == null || recommend.getRecommendCode() == null) ? "" : recommend.getRecommendCode());
        builder.put("content_form", (recommend == null || recommend.getContentForm() == null) ? 0 : recommend.getContentForm());
        builder.put("content_type", (recommend == null || recommend.getContentType() == null) ? 0 : recommend.getContentType());
        builder.put("scene", 4);
        // Sends the filled map through the device operator's log reporting, under a fixed key
        // string.
        ThingOSDevice.getDeviceOperator().reportLog("1b70ff991328ab67d606712f45497bd9", builder);
    }

    /**
     * Cycles to the next screen mode, stores it, and then sends that same stored value to every
     * consumer. Layout icons and orientation are refreshed last, so they see the new mode.
     */
    private void toggleScreenMode() {
        screenMode = ImageAnimator.nextScreenMode(screenMode);
        // Updates the animation image's frame before the animator and the video assist apply the
        // mode.
        ImageAnimator.showFrame(animationImage, screenMode);
        if (animator != null) {
            animator.apply(screenMode);
        }
        if (videoViewAssist != null) {
            videoViewAssist.applyScreenMode(screenMode);
        }
        updateLayoutIcons();
        refreshOrientation();
    }

    /**
     * The materials field is cleared first, so it ends up null even when the view has already been
     * destroyed.
     */
    private void clearMaterialsAndHideBanner() {
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        this.materials = null;
        // getView returns null before the view is created or after it is destroyed. In that case
        // there is no banner to hide.
        View root = getView();
        if (root == null) {
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            return;
        }
        View banner = root.findViewById(ResIds.recommend_banner);
        if (banner != null) {
            // Hiding the banner alone would keep its background drawable attached. Clearing the
            // background also drops that reference.
            banner.setVisibility(View.GONE);
            banner.setBackground(null);
        }
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
    }

    /**
     * Reapplies the screen mode after the orientation changed.
     *
     * @param portrait whether the new orientation is portrait
     */
    private void reapplyScreenModeAfterOrientation(boolean portrait) {
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        // In landscape the assist always gets the HORIZONTAL code, whatever screenMode holds.
        // screenMode is not changed, so the logged code is the stored mode, not the one just
        // applied.
        if (videoViewAssist != null && videoViewAssist.isReady()) {
            if (portrait) {
                videoViewAssist.applyPortraitMode();
            } else {
                videoViewAssist.applyScreenMode(ScreenMode.HORIZONTAL.getCode());
            }
            Logger3.log(TAG, "reapplyMultiScreenModeAfterOrientation portrait=" + portrait + ",code=" + screenMode);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.mark();
            Tracer.record(0);
            Tracer.record(0);
            // Returning here leaves the animator untouched whenever the assist handled the change.
            return;
        }
        // If the assist is missing or not ready, going to portrait reapplies the stored mode to
        // the animator. Landscape does nothing on this path.
        if (portrait && animator != null) {
            animator.apply(screenMode);
        }
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
    }

    /**
     * Temporarily plays cloud data at a fixed speed, remembering the AI speed state and last multiple.
     */
    private void enableCloudSpeedBoost() {
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        Tracer.mark();
        Tracer.record(0);
        // Either condition skips everything, so the presenter, the image-quality assist and the
        // loading indicator are all left as they were.
        if (aiSpeedApplied || !isTemporarySpeedAvailable()) {
            return;
        }
        // Checks both the playing and the cached AI speed flags. Either one counts as active, so a
        // cached setting is saved just like a running one.
        aiSpeedActive = presenter.isPlayCloudDataAISpeed() || presenter.isAISpeedCached();
        // Taken before setPlayCloudDataSpeedTemporarily runs, so it holds the multiple in use
        // before the boost rather than the fixed one.
        lastSpeedMultiple = presenter.getLastMultiple();
        // Set before any presenter call that changes speed, so a call re-entering during those
        // calls meets the guard above.
        aiSpeedApplied = true;
        if (aiSpeedActive) {
            // Called only when AI speed was active, so a presenter without AI speed receives no
            // disable call.
            presenter.disablePlayCloudDataAISpeedTemporarily();
        }

        // Applied whether or not AI speed had to be disabled first. For example, a session at
        // multiple 2 without AI speed saves 2 and then plays at 7.
        presenter.setPlayCloudDataSpeedTemporarily(AI_SPEED_MULTIPLE);


        if (imageQualityAssist != null) {
            imageQualityAssist.beginSilentSpeedBlock();
        }

        // Shows the loading indicator after the new speed is set, while playback switches to the
        // temporary multiple.
        setLoadingVisible(true);
    }
}
