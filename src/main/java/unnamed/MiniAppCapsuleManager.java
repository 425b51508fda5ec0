/*
 * Lazily creates one process-wide holder for the mini-app capsule objects: a title bar, a
 * navigator, a page record and the last computed capsule rectangle. init builds the title bar,
 * navigator and page record from a context and falls back to the application context when given
 * null. getCapsuleRect computes the capsule button's bounds from the screen size, status bar
 * height and dimension resources, converts them with DimensionConverter and caches the result. The
 * other getters and setters read or adjust this shared state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;

import java.util.Objects;

public class MiniAppCapsuleManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile MiniAppCapsuleManager instance;

    /**
     * 模式
     */
    private int mode = 1;

    private CutoutInsets titleBar;

    private DeviceInfo3 navigator;

    private CapsuleRect capsuleRect;
    /**
     * Becomes true once init runs with an Activity; from then on init returns at once, so the
     * objects built from that Activity are kept.
     */
    private boolean isActivityContext = false;

    private MiniAppCapsuleManager() {
    }

    /**
     * 获取单例对象
     *
     * @return 胶囊管理单例对象
     */
    public static MiniAppCapsuleManager getInstance() {
        if (instance == null) {
            synchronized (MiniAppCapsuleManager.class) {
                if (instance == null) {
                    instance = new MiniAppCapsuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化胶囊参数
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (isActivityContext) return;

        if (Objects.isNull(context)) {
            // A null context falls back to the application context, which leaves isActivityContext
            // false, so a later init call still rebuilds everything.
            context = AppContext.getContext();
        }

        titleBar = new CutoutInsets();
        navigator = new DeviceInfo3(context);
        pageLoader = new MiniAppRecord(context);
        isActivityContext = context instanceof Activity;
    }

    public CutoutInsets getTitleBar() {
        return titleBar;
    }

    public DeviceInfo3 getNavigator() {
        // Creates the navigator from the application context when init has not run yet; this path
        // is not synchronized.
        return Objects.isNull(navigator)
                ? (navigator = new DeviceInfo3(AppContext.getContext()))
                : navigator;
    }

    /**
     * @param activity 页面对象
     */
    public void detachActivity(Activity activity) {
        // Does nothing before init has created the title bar.
        if (Objects.nonNull(titleBar)) {
            titleBar.readFrom(activity);
        }
    }

    private MiniAppRecord pageLoader;

    /**
     * Returns null before init. The uuid is stored only when it is non-empty, so passing null or
     * "" keeps the previous uuid on the shared record.
     */
    public MiniAppRecord getPageLoader(@Nullable String uuid) {
        if (Objects.nonNull(pageLoader) && !TextUtils.isEmpty(uuid)) {
            pageLoader.setUuid(uuid);
        }
        return pageLoader;
    }


    public int getMode() {
        return mode;
    }

    public CapsuleRect getCapsuleRect(Context context, boolean landScreen) {
        // With a null context, nothing is recomputed and the cached rectangle is returned, which
        // is null if none was ever computed.
        if (Objects.nonNull(context)) {
            CapsuleRect rect = new CapsuleRect();
            int[] size = AppContext.getScreenSize(context, landScreen);
            if (size == null) {
                // An empty rectangle is returned here without being cached.
                return rect;
            }
            int screenWidth = size[0];
            if (context instanceof Activity && ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // When the Activity requests landscape, the second entry of the size array is used
                // as the width.
                screenWidth = size[1];
            }

            int capStatusHeight = 0;
            // The status bar height is added only while the status bar is visible; otherwise the
            // capsule sits at the top margin alone.
            if (!ScreenUtils.isStatusBarHidden()) capStatusHeight = StatusBarUtil.getStatusBarHeight(context);

            int capsuleBottomMargin = context.getResources().getDimensionPixelSize(CapsuleDimens.capsuleVerticalPadding);
            int capsuleTopMargin = context.getResources().getDimensionPixelSize(CapsuleDimens.capsuleTopMargin);
            int capsuleEndMargin = context.getResources().getDimensionPixelSize(CapsuleDimens.capsuleEndMargin);
            int capsuleButtonWidth = context.getResources().getDimensionPixelSize(CapsuleDimens.capsuleWidth);

            rect.width = capsuleButtonWidth;
            // Vertical padding goes above and below the content, e.g. padding 4 and content 24
            // give a height of 32.
            rect.height = capsuleBottomMargin + context.getResources().getDimensionPixelSize(CapsuleDimens.capsuleContentHeight) + capsuleBottomMargin;
            rect.top = capsuleTopMargin + capStatusHeight;
            // With a screen width of 1080, an end margin of 30 and a width of 200, this gives
            // right 1050 and left 850.
            rect.right = screenWidth - capsuleEndMargin;
            rect.left = rect.right - rect.width;
            rect.bottom = rect.top + rect.height;

            // 像素值统一换算
            rect.width = DimensionConverter.convert(context, rect.width);
            // Each edge is converted on its own, after every edge has been derived from the
            // unconverted pixel values.
            rect.height = DimensionConverter.convert(context, rect.height);
            rect.top = DimensionConverter.convert(context, rect.top);
            rect.right = DimensionConverter.convert(context, rect.right);
            rect.left = DimensionConverter.convert(context, rect.left);
            rect.bottom = DimensionConverter.convert(context, rect.bottom);
            capsuleRect = rect;
            Logger2.e("CapsuleButtonRect  ", "bottom: " + rect.bottom + ", height: " + rect.height + ", left: " + rect.left + ", right: " + rect.right + ", top: " + rect.top + ", width: " + rect.width);
        }
        return capsuleRect;
    }

    public DeviceInfo3 createNavigator(Context context, boolean forceReset, MiniApp miniApploader) {
        context = Objects.isNull(context) ? AppContext.getContext() : context;
        // Builds a new navigator on every call and never stores it in the navigator field.
        DeviceInfo3 snCapsuleNavigator = new DeviceInfo3(context, forceReset, miniApploader);
        return snCapsuleNavigator;
    }

    /**
     * 设置模式
     *
     * @param mode 模式
     */
    public void setMode(int mode) {
        // Any value is accepted.
        this.mode = mode;
    }

}
