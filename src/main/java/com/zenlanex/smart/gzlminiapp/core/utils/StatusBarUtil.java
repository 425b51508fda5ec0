/*
 * Static helpers that style an Activity's system bars and make views follow window insets.
 * Status-bar and navigation-bar icon modes are chosen either directly or from a theme color looked
 * up by name, and the status-bar paths are skipped in landscape. The inset helpers share one
 * pattern: a per-view inset listener plus a global layout listener that re-reads the current
 * insets. Padding or height is recomputed each time from values captured at install time, not
 * accumulated. Navigation-bar handling only runs when both the device and the app target reach
 * edgeToEdgeMinSdk.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.ColorInt;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import unnamed.ColorUtils2;
import unnamed.Logger2;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtils;
import unnamed.ThemeConfig;
import androidx.core.graphics.Insets;

/**
 * Holds only static members; the one shared value is edgeToEdgeMinSdk, and everything else lives
 * in listeners attached to views.
 */
public class StatusBarUtil {

    /** 启用边缘到边缘布局所需的最低 SDK 版本（同时作用于设备版本与 targetSdkVersion） */
    public static int edgeToEdgeMinSdk = 35;

    /**
     * 状态栏着色。接收原生 Color（ARGB）。
     * @param activity 目标 Activity
     * @param color    状态栏颜色（原生 Color）
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // A null activity or a missing window makes the call a no-op. The background flag is added
        // first because the window only paints the status bar color when it draws the system bar
        // backgrounds itself.
        Window window = activity != null ? activity.getWindow() : null;
        if (window != null) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 清除透明状态栏标志，确保颜色生效
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 设置状态栏图标为亮色或深色，横屏时不处理。
     * @param activity 目标 Activity
     * @param light true 表示图标为亮色，false 表示深色
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (ScreenUtils.isLandscape()) {
            return;
        }
        // Always passes a transparent background, so any color previously set on the status bar is
        // replaced.
        applyStatusBarMode(activity, light, Color.TRANSPARENT);
    }

    /**
     * 通用状态栏着色入口。
     * @param activity 目标 Activity
     * @param light true 表示图标为亮色，false 表示深色
     * @param color 状态栏背景色（ARGB）
     */
    public static void applyStatusBarMode(Activity activity, boolean light, int color) {
        // Delegates to StatusBarUtils, not to this class's own setStatusBarColor, so the window
        // flag handling above does not run on this path.
        StatusBarUtils.setLightIcons(activity, light);
        StatusBarUtils.setStatusBarColor(activity, color);
    }

    /**
     * 按主题色名称设置状态栏模式，状态栏背景为透明，横屏时不处理。
     * <p>图标亮/暗由主题配置中该名称对应的值决定。</p>
     * @param activity       目标 Activity
     * @param themeColorName 主题色名称
     */
    public static void setStatusBarModeByName(Activity activity, String themeColorName) {
        if (ScreenUtils.isLandscape()) {
            return;
        }
        // The name is loaded from the theme, its hex value turned into a color int, and
        // ColorUtils2.resolveColor decides light or dark from both the name and that color.
        ThemeConfig themeConfig = ThemeConfig.load(themeColorName);
        String hex = themeConfig.getValue();
        int themeColor = ColorUtils2.toColorInt(hex);
        boolean light = ColorUtils2.resolveColor(themeColorName, themeColor);
        applyStatusBarMode(activity, light, Color.TRANSPARENT);
    }

    /**
     * 按主题色名称设置状态栏模式，并指定状态栏背景色，横屏时不处理。
     * <p>图标亮/暗由主题配置中该名称对应的值决定。</p>
     * @param activity       目标 Activity
     * @param themeColorName 主题色名称
     * @param color          状态栏背景色（ARGB）
     */
    public static void setStatusBarModeByNameAndColor(Activity activity, String themeColorName, int color) {
        if (ScreenUtils.isLandscape()) {
            return;
        }
        // Same lookup as setStatusBarModeByName; only the background color passed on differs.
        ThemeConfig themeConfig = ThemeConfig.load(themeColorName);
        String hex = themeConfig.getValue();
        int themeColor = ColorUtils2.toColorInt(hex);
        boolean light = ColorUtils2.resolveColor(themeColorName, themeColor);
        applyStatusBarMode(activity, light, color);
    }

    /**
     * 将 view 的高度设置为系统栏顶部 inset（状态栏高度），并在 inset 变化或布局变化时更新。
     *
     * @param viewInHeader 标题栏或其子 View
     */
    public static void applyStatusBarHeight(View viewInHeader) {
        if (viewInHeader == null) return;
        // The handler runs on every inset dispatch and every layout pass, keeping the height equal
        // to the current top inset.
        registerInsetsListener(viewInHeader, insets -> setViewHeight(viewInHeader, insets));
    }

    /**
     * 用系统栏 inset 给 view 追加顶部/底部 padding（不修改 View 的 height），以原始 padding 为基准。
     *
     * @param viewInHeader          标题栏或其子 View
     * @param adjustPaddingTop      是否在顶部 padding 上追加状态栏高度
     * @param adjustPaddingBottom   是否在底部 padding 上追加导航栏高度
     */
    public static void applyInsetPadding(View viewInHeader, boolean adjustPaddingTop, boolean adjustPaddingBottom) {
        if (viewInHeader == null) return;
        // Original padding is captured once before registering, so each dispatch starts from the
        // same base: with top padding 8 and a top inset of 72, every pass yields 80, never 152.
        int paddingTop = viewInHeader.getPaddingTop();
        int paddingBottom = viewInHeader.getPaddingBottom();
        registerInsetsListener(viewInHeader, insets -> applyInsetsPadding(viewInHeader, adjustPaddingTop, paddingTop, adjustPaddingBottom, paddingBottom, insets));
    }

    // ── 键盘适配 ──

    private static final String KB_TAG = "GZLEmbedKeyboard";

    /**
     * 根据键盘与 View 在窗口中的重叠部分调整底部 padding。
     */
    private static void adjustPaddingForIme(View targetView, int basePaddingBottom, int imeHeight, String source) {
        // The overlap is the part of the view below the keyboard's top edge, taken as window
        // height minus keyboard height. Example: view top at 1500 with height 300 gives viewBottom
        // 1800; a 2400 window with a 900 keyboard puts the keyboard top at 1500, so extra is 300
        // and base padding 16 becomes 316. A zero keyboard height keeps extra at 0 and restores
        // the base padding.
        int extra = 0;
        int[] loc = new int[2];
        int viewBottom = 0;
        int windowHeight = 0;
        if (imeHeight > 0) {
            targetView.getLocationInWindow(loc);
            viewBottom = loc[1] + targetView.getHeight();
            View rootView = targetView.getRootView();
            // Without a root view, the view's own bottom stands in as the window height, which
            // makes the overlap equal to the full keyboard height.
            windowHeight = rootView != null ? rootView.getHeight() : viewBottom;
            extra = Math.max(0, viewBottom - (windowHeight - imeHeight));
        }
        int newPaddingBottom = basePaddingBottom + extra;
        // Padding is set only on change, because setPadding requests a layout that would fire the
        // global layout listener again on every pass.
        if (targetView.getPaddingBottom() != newPaddingBottom) {
            Logger2.log(KB_TAG, source + ": imeBottom=" + imeHeight
                    + " viewBottom=" + viewBottom + " windowBottom=" + windowHeight
                    + " overlap=" + extra
                    + " padding " + targetView.getPaddingBottom() + " -> " + newPaddingBottom);
            targetView.setPadding(targetView.getPaddingLeft(), targetView.getPaddingTop(), targetView.getPaddingRight(), newPaddingBottom);
        }
    }

    /**
     * Looks the platform dimension up by name and returns 0 when no resource id is found; it
     * reports the configured size, not whether a navigation bar is shown.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 获取状态栏高度。
     * API 30 及以上从当前窗口的系统栏 inset 读取，否则从系统资源读取。
     */
    public static int getStatusBarHeight(Context context) {
        // On API 30 and up the top of the system bars inset is read ignoring visibility, so a
        // hidden status bar still reports its height.
        if (context == null) return 150; // 回退到默认高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                WindowMetrics metrics = wm.getCurrentWindowMetrics();
                WindowInsets insets = metrics.getWindowInsets();
                return insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top;
            }
        }
        // 其余情况：从资源读取
        int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(statusBarHeightId);
    }

    private static boolean shouldSkipEdgeToEdge(Activity activity) {
        // Both the running OS and the app's targetSdkVersion must reach the minimum; with 35, a
        // device on 36 with an app targeting 34 is still skipped.
        ApplicationInfo appInfo = activity.getApplication().getApplicationInfo();
        int targetSdkVersion = appInfo.targetSdkVersion;
        int minSdk = edgeToEdgeMinSdk;
        return Build.VERSION.SDK_INT < minSdk
                || targetSdkVersion < minSdk;
    }

    private static WindowInsetsCompat dispatchInsetsToHandler(
            SystemBarsInsetsHandler handler,
            View v,
            WindowInsetsCompat insets
    ) {
        // The handler sees only the part selected by WindowInsetsCompat.Type.h(); the full insets
        // are returned unchanged so child views still receive them.
        handler.applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()));
        return insets;
    }

    private static void dispatchCurrentInsets(View viewInHeader, SystemBarsInsetsHandler handler) {
        // A null result is skipped, so the handler only runs once insets can be read from the
        // view.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(viewInHeader);
        if (insets != null) {
            handler.applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()));
        }
    }

    private static WindowInsetsCompat handleImeInsets(
            int basePaddingBottom,
            View v,
            WindowInsetsCompat insets
    ) {
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        // Sends the inset-dispatch path through the same overlap logic as the layout path, tagging
        // the log with its source.
        adjustPaddingForIme(v, basePaddingBottom, imeInsets.bottom, "onApplyWindowInsets");
        return insets;
    }

    private static void handleGlobalLayoutInsets(View v, int basePaddingBottom) {
        // Rechecks the keyboard overlap on each layout pass, so padding is corrected even when the
        // inset listener is not called.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(v);
        if (insets == null) {
            return;
        }
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        adjustPaddingForIme(v, basePaddingBottom, imeInsets.bottom, "onGlobalLayout");
    }

    private static WindowInsetsCompat applyBottomPaddingInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Orientation is checked on each dispatch, so after rotation the next dispatch switches
        // between zeroing the top padding and keeping it; the bottom padding is overwritten, not
        // added to, so bottom padding from the layout is lost.
        if (ScreenUtils.isLandscape()) {
            // 横屏下将顶部 padding 设置为 0，底部 padding 设置为系统栏底部 inset
            v.setPadding(v.getPaddingLeft(), 0, v.getPaddingRight(), systemBars.bottom);
        } else {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
        }
        // Returns WindowInsetsCompat.CONSUMED instead of the incoming insets, so children see that
        // value rather than the original insets.
        return WindowInsetsCompat.CONSUMED;
    }

    private static void applyInsetsPadding(
            View viewInHeader,
            boolean adjustPaddingTop,
            int paddingTop,
            boolean adjustPaddingBottom,
            int paddingBottom,
            Insets systemBars
    ) {
        // Only the flagged sides change; an unflagged side keeps its captured base value.
        int newPaddingTop = adjustPaddingTop ? paddingTop + systemBars.top : paddingTop;
        int newPaddingBottom = adjustPaddingBottom ? paddingBottom + systemBars.bottom : paddingBottom;
        viewInHeader.setPadding(viewInHeader.getPaddingLeft(), newPaddingTop, viewInHeader.getPaddingRight(), newPaddingBottom);
    }

    private static void setViewHeight(View viewInHeader, Insets systemBars) {
        // Compared first because setLayoutParams requests a layout, and the global layout listener
        // would call back here on every pass.
        if (viewInHeader.getLayoutParams().height != systemBars.top) {
            ViewGroup.LayoutParams lp = viewInHeader.getLayoutParams();
            lp.height = systemBars.top;
            viewInHeader.setLayoutParams(lp);
        }
    }

    private static void registerInsetsListener(View viewInHeader, SystemBarsInsetsHandler handler) {
        // The same handler serves both the dispatch and the layout listener, so it must tolerate
        // repeated calls with the same values.
        ViewCompat.setOnApplyWindowInsetsListener(viewInHeader, (v, insets) -> dispatchInsetsToHandler(handler, v, insets));
        // 布局变化时主动获取并应用当前 inset
        viewInHeader.getViewTreeObserver().addOnGlobalLayoutListener(() -> dispatchCurrentInsets(viewInHeader, handler));
        ViewCompat.requestApplyInsets(viewInHeader);
    }

    /**
     * 通过 setOnApplyWindowInsetsListener + OnGlobalLayoutListener 双保险，
     * 动态为目标 View 添加底部 padding 来适配键盘。
     *
     * @param targetView 需要适配键盘的布局
     */
    public static void installKeyboardAdaptation(View targetView) {
        if (targetView == null) {
            Logger2.info(KB_TAG, "targetView == null, skip keyboard adaptation");
            return;
        }
        // Captured once at install; both paths add the overlap to this base, so a closed keyboard
        // returns the padding to it.
        final int basePaddingBottom = targetView.getPaddingBottom();

        Logger2.log(KB_TAG, "install on " + targetView + ", basePaddingBottom=" + basePaddingBottom);

        // Incoming insets are returned untouched, leaving keyboard insets visible to child views
        // as well.
        ViewCompat.setOnApplyWindowInsetsListener(targetView, (v, insets) -> handleImeInsets(basePaddingBottom, v, insets));

        targetView.getViewTreeObserver().addOnGlobalLayoutListener(() -> handleGlobalLayoutInsets(targetView, basePaddingBottom));
    }

    @SuppressWarnings("deprecation")
    public static void setLayoutFullscreen(Activity activity) {
        // 获取内容容器根视图
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // Only the first child of the content container is changed; if it has none, nothing
        // happens.
        View rootView = contentView.getChildAt(0);
        if (rootView != null) {
            // 内容延伸到状态栏下方，并保持布局稳定
            rootView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            // 强制为状态栏和导航栏预留空间
            rootView.setFitsSystemWindows(true);
        }
    }

    /**
     * 以 Activity 的 content 视图为目标，见 {@link #setEdgeToEdgeForView(Activity, View)}。
     *
     * @param activity 目标 Activity
     */
    public static void setEdgeToEdge(Activity activity) {
        setEdgeToEdgeForView(activity, null);
    }

    /**
     * 在目标 View 上设置 setOnApplyWindowInsetsListener，
     * 将键盘与导航栏 inset 的较大值转为 View 的 padding，
     * 并把这两类 inset 置零后继续向下分发。
     *
     * @param activity 目标 Activity
     * @param targetView 需要设置 padding 的 View；若为 null 则使用 Activity 的 content 视图
     */
    public static void setEdgeToEdgeForView(Activity activity, View targetView) {
        // activity is only read when targetView is null.
        final View effectiveTarget = targetView != null
                ? targetView
                : activity.findViewById(android.R.id.content);

        ViewCompat.setOnApplyWindowInsetsListener(effectiveTarget, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                // The larger of keyboard and bar insets per side replaces any existing padding: a
                // 900 keyboard bottom with a 48 bar bottom gives padding 900, while with the
                // keyboard closed only 48 remains.
                Insets padding = Insets.max(imeInsets, systemInsets);
                effectiveTarget.setPadding(
                        padding.left,
                        padding.top,
                        padding.right,
                        padding.bottom);

                // Descendants receive both types as Insets.NONE in a copy of the insets rather than the
                // amounts already used as padding here.
                WindowInsetsCompat result = new WindowInsetsCompat.Builder(insets)
                        .setInsets(WindowInsetsCompat.Type.ime(), Insets.NONE)
                        .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.NONE)
                        .build();
                return result;
            }
        });
    }

    /**
     * 设置导航栏为浅色/深色（API 26 及以上），并让底部 padding 根据系统栏 inset 自适应。
     * 设备版本或 targetSdkVersion 低于 {@link #edgeToEdgeMinSdk} 时不处理。
     *
     * @param activity 目标 Activity
     * @param bottomPaddingView 需要根据系统栏 inset 设置底部 padding 的 View
     * @param isWhite true=浅色导航栏（深色图标） false=深色导航栏
     */
    public static void setLightNavigationBarIcons(Activity activity, View bottomPaddingView, boolean isWhite) {
        // The gate comes first, so below the minimum neither the icon flag nor the bottom padding
        // listener is installed.
        if (shouldSkipEdgeToEdge(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Other system UI flags are kept by editing the current value bit by bit.
            if (isWhite) {
                // 浅色导航栏：设置 SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 标志
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                // 深色导航栏：移除 SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 标志
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
        // 监听系统栏 inset，根据底部 inset 设置 bottomPaddingView 的底部 padding
        final int basePaddingTop = bottomPaddingView.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(bottomPaddingView, (v, insets) -> {
            if (!ScreenUtils.isLandscape()) {
                v.setPadding(v.getPaddingLeft(), basePaddingTop, v.getPaddingRight(), v.getPaddingBottom());
            }
            return applyBottomPaddingInsets(v, insets);
        });
    }

    /**
     * 按页面名称设置导航栏浅色/深色（与 {@link #setLightNavigationBarIcons} 逻辑一致）。
     * 主题值从 {@link ThemeConfig#load(String)} 读取。
     *
     * @param activity 目标 Activity
     * @param bottomPaddingView 需要根据系统栏 inset 设置底部 padding 的 View
     * @param caseOfName 页面名称
     */
    public static void setLightNavigationBarByName(Activity activity, View bottomPaddingView, String caseOfName) {
        // Uses the same theme lookup as the status bar methods but has no landscape check; the
        // result is passed on as isWhite.
        ThemeConfig themeConfig = ThemeConfig.load(caseOfName);
        String hex = themeConfig.getValue();
        int themeColor = ColorUtils2.toColorInt(hex);
        boolean isWhite = ColorUtils2.resolveColor(caseOfName, themeColor);
        setLightNavigationBarIcons(activity, bottomPaddingView, isWhite);
    }


    /**
     * Callback that receives the system-bars part of the insets, shared by the dispatch and layout
     * paths in registerInsetsListener so both apply the same update.
     */
    private interface SystemBarsInsetsHandler {
        void applyInsets(Insets systemBars);
    }
}
