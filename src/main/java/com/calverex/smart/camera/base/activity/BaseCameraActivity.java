/*
 * Base of the camera screens: the device id from the "extra_camera_uuid" extra (mDevId), a toolbar
 * that the screen's layout holds (camera_toolbar) with its title, back arrow and menu, a loading
 * spinner over the screen, and the page name that the screen's logs use. Screens are portrait
 * unless they say otherwise, and may colour the system bars as they start.
 */
package com.calverex.smart.camera.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.R;

public abstract class BaseCameraActivity extends AppCompatActivity {
    protected String mDevId;
    protected Toolbar mToolBar;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initSystemBarColor();
    }

    /** Whether the screen keeps the default portrait orientation. */
    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    /** Colours the system bars; the default leaves the theme's. */
    protected void initSystemBarColor() {
    }

    protected abstract String getPageName();

    /** Finds the layout's toolbar; screens without one have none. */
    protected void initToolbar() {
        mToolBar = findViewById(R.id.camera_toolbar);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (mToolBar != null) {
            mToolBar.setTitle(titleId);
        }
    }

    /** Shows the back arrow; a tap runs the listener, or closes the screen when there is none. */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(R.drawable.cam_toolbar_back);
        mToolBar.setNavigationOnClickListener(listener != null ? listener : v -> finish());
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loading, lp);
        }
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /** Closes the screen. */
    public void finishActivity() {
        finish();
    }
}
