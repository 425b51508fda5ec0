/*
 * The base of the app's screens: a page name for statistics, a title bar (the layout's Toolbar,
 * or one put above the layout) with back, cancel and menu actions, a loading indicator, and hooks
 * for the system bars' colour and for padding the content by the system bars. A camera screen's
 * device id comes in the extra "extra_camera_uuid" (mDevId).
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.MenuRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;
    /** The camera's device id, from the extra "extra_camera_uuid"; null on other screens. */
    protected String mDevId;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The bars are coloured once the screen has built its views (a screen may colour by them).
        initSystemBarColor();
        if (isSystemBarsPadding()) {
            View content = findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            });
        }
    }

    /** The name this screen is reported under. */
    public String getPageName() {
        return getClass().getName();
    }

    /** Colours the system bars; the theme's colours stay unless a screen overrides this. */
    protected void initSystemBarColor() {
    }

    /** Whether the content is padded so that the system bars don't cover it. */
    protected boolean isSystemBarsPadding() {
        return true;
    }

    /** Finds the layout's Toolbar, or puts one above the layout, and keeps it in mToolBar. */
    protected void initToolbar() {
        ensureToolbar();
    }

    /** The title bar helpers use this rather than initToolbar, since a screen's own initToolbar may call them. */
    private void ensureToolbar() {
        if (mToolBar != null) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        mToolBar = findToolbar(content);
        if (mToolBar == null) {
            mToolBar = new Toolbar(this);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(mToolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            content.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mToolBar.setTitle(getTitle());
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    /** Drops the title bar's shadow line. */
    protected void hideTitleBarLine() {
        ensureToolbar();
        ViewCompat.setElevation(mToolBar, 0f);
    }

    /** A back arrow in the title bar that goes back. */
    protected void setDisplayHomeAsUpEnabled() {
        ensureToolbar();
        mToolBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /** A close mark in the title bar that runs the listener. */
    protected void setDisplayHomeAsCancel(View.OnClickListener listener) {
        ensureToolbar();
        mToolBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material);
        mToolBar.setNavigationOnClickListener(listener);
    }

    /** Shows the menu in the title bar; the listener gets each tapped item. */
    protected void setMenu(@MenuRes int menuRes, Toolbar.OnMenuItemClickListener listener) {
        ensureToolbar();
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(menuRes);
        mToolBar.setOnMenuItemClickListener(listener);
    }

    /** Shows a spinner over the screen until hideLoading. */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setCancelable(false);
            FrameLayout frame = new FrameLayout(this);
            frame.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingDialog.setContentView(frame);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Closes the screen. */
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
