/*
 * Shows a captured camera frame as a preview and lets the user mark a rectangle on an overlay
 * above it, then hands that choice to the presenter. The presenter delivers the bitmap through
 * showNapShot. After the next layout pass the preview is sized to the bitmap's aspect ratio, and
 * only then is the presenter told via onPreviewLaidOut. The presenter pushes rectangles back
 * through updateRect. When a touch is released on the overlay, onActionUp reports the new
 * rectangle. The confirm button calls onConfirm on the presenter, while cancel and back restore
 * portrait orientation before leaving.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.camera.uiview.view.DrawableTextView;
import com.calverex.smart.camera.uiview.view.ScreenNapShotView;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.panelmore.view.IScreenNapShotView;

import unnamed.Logger3;
import unnamed.ScreenNapShotPresenter;
import unnamed.IdRes2;
import unnamed.LayoutRes3;
import unnamed.LoadingManager;

public class CameraScreenNapShotActivity extends BaseCameraActivity implements IScreenNapShotView, RXClickUtils.IRxCallback, ScreenNapShotView.IScreenNapShotCallback {
    private ScreenNapShotPresenter presenter;
    private ImageView previewImage;
    private ScreenNapShotView napShotView;

    /** Fits the preview into the space between the top and bottom bars, keeping the bitmap's aspect ratio. */
    private void sizePreviewToBitmap(Bitmap bitmap) {
        // The method returns without doing anything when there is no bitmap or the preview has not
        // been attached to a parent yet.
        if (bitmap == null || previewImage.getParent() == null){
            return;
        }
        View container = (View) previewImage.getParent();
        View top = findViewById(IdRes2.topBar);
        View bottom = findViewById(IdRes2.bottomBar);
        int w = container.getWidth();
        // The usable height is the gap between the two bars minus the preview's top margin. For
        // example, with bars ending at 200 and starting at 1800 and a 100 margin, the height is
        // 1500.
        int availH = bottom.getTop() - top.getBottom();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) previewImage.getLayoutParams();
        availH -= lp.topMargin;
        // Before the first layout the sizes are still zero, so the method does nothing until the
        // views have been measured.
        if (w > 0 && availH > 0) {
            float imageR = (float) bitmap.getWidth() / bitmap.getHeight();
            float boxR = (float) w / availH;
            lp.dimensionRatio = null;
            // If the bitmap is wider than the box, width is set to 0, which ConstraintLayout
            // treats as filling the constraints, and only the height is fixed. A 1920x1080 image
            // (ratio 1.78) in a 1080x1500 box (ratio 0.72) gets a height of min(607, 1500) = 607.
            if (imageR > boxR) {
                lp.width = 0;
                lp.height = Math.min((int) (w / imageR), availH);
            } else {
                // If the bitmap is taller than the box, the height fills the constraints instead.
                // A 720x1280 image (ratio 0.5625) in the same box gets a width of min(843, 1080) =
                // 843.
                lp.width = Math.min((int) (availH * imageR), w);
                lp.height = 0;
            }
            previewImage.setLayoutParams(lp);
            // This is posted rather than called directly, so the presenter hears about the new
            // size only after the changed layout params have been queued.
            napShotView.post(() -> refreshPresenter());
        }
    }

    /**
     * The device id is passed under "extra_camera_uuid", which the base activity is expected to
     * read into mDevId.
     */
    public static Intent getStartIntent(String devId, Context from) {
        Intent intent = new Intent(from, CameraScreenNapShotActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    private void refreshPresenter() {
        if (presenter != null) {
            presenter.onPreviewLaidOut();
        }
    }

    private void initPresenter() {
        // This must run after initView, because the presenter calls back into views that initView
        // looks up.
        presenter = new ScreenNapShotPresenter(this, mDevId, this);
    }

    private void initView() {
        StatusBarCompat.setStatusBarColor(this, 0xFF161823);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        previewImage = (ImageView) findViewById(IdRes2.napShotImage);
        napShotView = (ScreenNapShotView) findViewById(IdRes2.napShotView);
        RXClickUtils.bindThrottledClick((DrawableTextView) findViewById(IdRes2.cancelButton), this);
        RXClickUtils.bindThrottledClick((DrawableTextView) findViewById(IdRes2.confirmButton), this);
        napShotView.setCallback(this);
    }

    @Override
    public void showNapShot(Bitmap bitmap) {
        previewImage.setImageBitmap(bitmap);

        final View container = (View) previewImage.getParent();
        // The listener removes itself on the first callback, so the sizing runs once per bitmap
        // and not on every later layout.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                sizePreviewToBitmap(bitmap);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "CameraScreenNapShotActivity";
    }

    @Override
    public void updateRect(int left, int top, int right, int bottom) {
        napShotView.setRect(left, top, right, bottom);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        LoadingManager.getInstance().dismiss();
    }

    @Override
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    /**
     * The overlay calls this when a drag ends, and the presenter receives the selection in the
     * overlay's coordinates.
     */
    @Override
    public void onActionUp(int left, int top, int right, int bottom) {
        presenter.onSelectionChanged(left, top, right, bottom);
    }

    @Override
    public void onBackPressed() {
        // Portrait is requested before leaving, just as the cancel button does.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onBackPressed();
        Logger3.e(getPageName(), "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes3.activityCameraScreenNapShot);
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        Logger3.e(getPageName(), "onDestroy");
        // There is no null check here, unlike onPause and onResume, because onCreate always
        // creates the presenter.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }

        super.onResume();
    }

    @Override
    public void rxOnClick(View v) {
        // Both buttons are bound with throttled clicks in initView, and this method tells them
        // apart by view id.
        if (IdRes2.cancelButton == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            finish();
            Logger3.e(getPageName(), "finish");
        } else if (IdRes2.confirmButton == v.getId()) {
            presenter.onConfirm();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        LoadingManager.getInstance().show(this, "", true);
    }
}
