/*
 * A cloud storage fragment for a camera panel that shows a promotional banner, binds the
 * presenter's cloud camera to the image quality assist, and reports a cloud page view at most
 * once. The presenter and assist are shared fields read by several methods, and the `cloudEnabled`
 * and `bannerHidden` flags carry state between calls. The banner image arrives through an
 * asynchronous `GlideBitmapLoadUtils.c` callback and is applied later on the container's message
 * queue. A link returned by `PushRecommendCache.n` is passed to `Router2.b`.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.panelimpl.cloud.PushRecommendCache;
import com.calverex.smart.camera.panelimpl.doorbell.bean.RecommendMiniAppBean;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.modular.annotation.ThingOptionalApi;
import unnamed.Logger3;
import unnamed.ServiceManager;
import unnamed.Router2;

@ThingOptionalApi
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView, ViewVisibilityAssistBase.ViewClickListener,
        CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {
    protected ICameraCloudPresenter presenter;
    String deviceId;
    private SmartImageQualityViewAssist imageQualityAssist;
    // Set once the cloud page view has been reported
    private boolean cloudEnabled = false;
    // Set once the user has hidden the banner
    private boolean bannerHidden = false;

    private static final String TAG = "[STORAGE][CLOUD]CloudStorageFragment";

    private void initView(View view) {
        showRecommendDialog();
    }

    private void bindCameraToAssist() {
        // Binding is skipped silently when the assist or presenter is missing, or when the
        // presenter has no cloud camera yet; nothing here retries it.
        if (imageQualityAssist != null && presenter != null) {
            IThingCloudCamera camera = presenter.getCloudCamera();
            if (camera != null) {
                imageQualityAssist.bindCloudCamera(camera);
            }
        }
    }

    private void onMaterialItemClick(RecommendMiniAppBean.Material material, View view) {
        onMaterialClicked(material);
    }

    private void hideBanner(View bannerContainer, View view) {
        // `GONE` also removes the banner's space from the layout, not just its drawing.
        bannerHidden = true;
        bannerContainer.setVisibility(View.GONE);
    }

    private void loadBannerBackground(View bannerContainer, TextView btnPlay, String imageUrl) {
        // Color 0 makes the button background fully transparent, and this happens even when the
        // image is never loaded below.
        btnPlay.setBackgroundColor(0);

        // A detached fragment has no context, so no image load is started.
        if (getContext() == null) {
            return;
        }

        GlideBitmapLoadUtils.c(
                getContext(),
                imageUrl,
                null,
                null,
                new GlideBitmapLoadUtils.BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // `getConfig` can return null, so ARGB_8888 is the fallback. The
                            // immutable copy gives the posted runnable its own bitmap instead of
                            // the one handed to the callback.
                            final Bitmap finalBgBitmap = bitmap.copy(
                                    bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888,
                                    false
                            );

                            // Use post() so the view width is known before applying the background
                            bannerContainer.post(() -> {
                                // A width of 0 means the container has not been measured yet.
                                int viewWidth = bannerContainer.getWidth();

                                // If the view is not laid out, apply without scaling
                                if (viewWidth <= 0) {
                                    bannerContainer.setBackground(new BitmapDrawable(bannerContainer.getResources(), finalBgBitmap));
                                    return;
                                }

                                // The bitmap is scaled to the container width, and the height
                                // follows the same factor. For a 540x200 bitmap in a 1080-wide
                                // view, `scaleX` is 2.0 and `targetHeight` is 400; the int cast
                                // truncates any fraction.
                                float scaleX = (float) viewWidth / finalBgBitmap.getWidth();
                                int targetHeight = (int) (finalBgBitmap.getHeight() * scaleX);

                                // Scale to fit the width, keeping the aspect ratio
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(finalBgBitmap, viewWidth, targetHeight, true);

                                // Centered background drawable
                                BitmapDrawable bgDrawable = new BitmapDrawable(bannerContainer.getResources(), scaledBitmap);
                                // Center gravity stops the drawable from stretching, so a scaled
                                // height different from the container's is centered vertically.
                                bgDrawable.setGravity(android.view.Gravity.CENTER);
                                bannerContainer.setBackground(bgDrawable);
                            });
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure only a log line is written: the button stays transparent and
                        // the container keeps its earlier background.
                        Logger3.h(TAG, "loadBannerBackground failed, url=" + imageUrl);
                    }
                }
        );
    }

    private void checkRedirectAfterEnter() {
        String fullLink = PushRecommendCache.n();
        // A null result means no link is cached, and then no navigation happens.
        if (fullLink != null) {
            Logger3.e(TAG, "checkRedirectAfterEnter, redirect to mini app, fullLink=" + fullLink);
            Router2.b(getContext(), fullLink);
        }
    }

    private void reportPageView() {
        // The guards run in order: already reported, door-lock business type, hidden, then no
        // report service.
        if (cloudEnabled) {
            return;
        }
        if (presenter != null && presenter.isDoorLockBizType()) {
            return;
        }
        // Do not report events when not foreground
        if (isHidden()) {
            return;
        }

        AbsCameraEventReportService cameraEventReportService =
                (AbsCameraEventReportService) ServiceManager.b().a(AbsCameraEventReportService.class.getName());
        if (cameraEventReportService == null) {
            return;
        }

        // The flag is set only after every guard passes. A call made while hidden or without the
        // service can therefore still report later, but the first successful call blocks every
        // later one.
        cloudEnabled = true;
        reportSession("page_view_cloud");
    }
}
