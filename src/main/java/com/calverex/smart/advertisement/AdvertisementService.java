/*
 * Serves as the app's advertisement service: each view factory (banner, dialog, splash, slot)
 * first checks the device type, the package ad-support flag and marketing-push consent, then
 * builds a view from data cached in AdDataManager. Loading runs through initAdData, which lazily
 * creates an AdBannerController whose ready callback flushes the tasks that runOrQueue queued,
 * posting them to the main thread. isPad and isPackSupportAD are written only by canShowAd, so the
 * factories see their defaults (false and true) until canShowAdSplash or loadAdData has run. Login
 * starts loading, while logout and destroy clear the flags, the queued tasks and the caches.
 */
package com.calverex.smart.advertisement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calverex.smart.advertisement.admob.api.AbsAdMobService;
import com.calverex.smart.advertisement.api.AbsAdvertisementService;
import com.calverex.smart.advertisement.api.AdConfigListener;
import com.calverex.smart.advertisement.api.IAdDialogDataChangeListener;
import com.calverex.smart.advertisement.api.IAdSlotVisibleChangeListener;
import com.calverex.smart.advertisement.api.bean.ADBannerBean;
import com.calverex.smart.advertisement.api.bean.ADDialogBean;
import com.calverex.smart.advertisement.api.bean.ADSplashBean;
import com.calverex.smart.advertisement.api.view.IADDialog;
import com.calverex.smart.advertisement.api.view.IAdSplashView;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.AdBannerController;
import unnamed.AdDataManager;
import unnamed.AdDialogView;
import unnamed.AdType;
import unnamed.BannerAdView;
import unnamed.ConfigKeys;
import unnamed.DeviceInfo4;
import unnamed.FeatureSwitch;
import unnamed.FragmentCallback;
import unnamed.LoginStateManager;
import unnamed.MarketingPopupInterval;
import unnamed.PrivacyUtil2;
import unnamed.RecordUploadHelper;
import unnamed.ResIdHolder;
import unnamed.Router;
import unnamed.ServiceHandle;
import unnamed.ServiceLocator;
import unnamed.ServiceManager;

@SuppressLint("ThingCheckDestroy")
@ThingService
public class AdvertisementService extends AbsAdvertisementService {
    /**
     * Static, so it is shared by every instance; once set, later non-splash loads are skipped,
     * while splash loads always reload.
     */
    private static volatile boolean hasInitData = false;
    /**
     * Written only by canShowAd; every view factory returns null while this is true.
     */
    private static boolean isPad = false;
    private boolean isPackSupportAD = true; // 默认为 true，由 canShowAd 更新
    
    // 异步初始化管理
    private volatile boolean dataReady = false;
    /**
     * Both queued and immediate tasks are posted here, so view work runs on the main looper
     * whatever thread triggers the ready callback.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by lock together with dataReady: a task is either queued before the flush snapshot
     * or posted directly, never both.
     */
    private final List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private final Object lock = new Object();
    
    private AbsHomepageTriggerService homepageTriggerService =  null;

    // Banner Controller 异步加载数据
    private AdBannerController bannerController;

    @Override
    public View getAdBannerView(Context context, String position) {
        // Each call builds a new full-width BannerAdView with its own fragment-resumed callback,
        // registered while the view is attached to a window, so the banner refreshes whenever a
        // homepage fragment resumes as long as it is on screen.
        if (isPad) return null;
        if (!isPackSupportAD) return null;
        if (!PrivacyUtil2.isMarketingPush()) return null;
        BannerAdView bannerView = new BannerAdView(context, position);
        bannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AbsHomepageTriggerService service = (AbsHomepageTriggerService) ServiceManager
                .getInstance().getService(AbsHomepageTriggerService.class.getName());
        if (service != null) {
            FragmentCallback callback = new FragmentCallback() {
                @Override
                public void onFragmentResumed(@NonNull Activity activity,
                                              @NonNull Fragment f) {
                    super.onFragmentResumed(activity, f);
                    if(bannerView!=null){
                        bannerView.refresh();
                    }
                }
            };
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                    service.registerFragmentCallback(callback);
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    service.unregisterFragmentCallback(callback);
                }
            });
        }
        return bannerView;
    }

    @Override
    public IADDialog getADDialogView(Context context, String position) {
        // PAD不展示广告
        if (isPad) {
            return null;
        }

        if (!isPackSupportAD) return null;
        if (!PrivacyUtil2.isMarketingPush()) return null;

        IADDialog adDialogView = null;
        // For these two positions a preload is requested before the cached dialog bean is read.
        if (position.equals("ty_user_center")|| position.equals("smartScene")) {
            AdDataManager.getInstance().preloadAd(context,position);
        }

        ADDialogBean adBean = AdDataManager.getInstance().getDialogBean(position);
        if (adBean == null) {
            return adDialogView;
        }

        // Interval suppression is checked before the shown-flag lookup, so it also hides dialogs
        // marked below.
        if (MarketingPopupInterval.isSuppressedByInterval()) {
            return adDialogView;
        }

        // The key joins id and pop time, e.g. id 7 and pop time 3 give "7|3"; when it is true, the
        // dialog is built without the time-window or block checks.
        if (ThingSecurityPreferenceGlobalUtil.getBoolean(adBean.getId() + "|" + adBean.getPopTime())) {
            adDialogView = new AdDialogView(context, adBean, position);
            return adDialogView;
        }
        // Otherwise the dialog appears only when now lies within [startTime, endTime], both ends
        // inclusive, and PrivacyUtil2 does not block the bean.
        long nowTime = System.currentTimeMillis();
        //广告在有效时间内
        if (adBean != null && nowTime <= adBean.getEndTime() && nowTime >= adBean.getStartTime()) {
            if (!PrivacyUtil2.isDialogBlocked(adBean)) {
                adDialogView = new AdDialogView(context, adBean, position);
            }
        }
        return adDialogView;
    }

    @Override
    public IAdSplashView getAdSplashView(@NonNull Activity activity) {
        if(isPad){
            return null;
        }
        if(!PrivacyUtil2.isMarketingPush()){
            return null;
        }

        if (!isPackSupportAD) return null;

        // Splash is the only factory that also checks login directly.
        if(!ThingHomeSdk.getUserInstance().isLogin()){
            return null;
        }

        String imgPath = AdDataManager.getInstance().getSplashImagePath();
        IAdSplashView adSplashView = null;
        // A splash needs both a cached image path and a bean whose time window includes now; if
        // either is missing, the result is null.
        if (TextUtils.isEmpty(imgPath)) {
            L.i("AdvertisementService", "don't has SplashImgFileCache ");
        } else {
            //获取配置广告的时间
            ADSplashBean advertisementBean = AdDataManager.getInstance().getSplashBean();
            if (advertisementBean != null) {
                long nowTime = System.currentTimeMillis();
                //广告在有效时间内
                if (nowTime <= advertisementBean.getEndTime() && nowTime >= advertisementBean.getStartTime()) {
                    adSplashView = new RecordUploadHelper(activity, imgPath, advertisementBean);
                } else {
                    L.i("AdvertisementService", "activivty is out time ");
                }

            }
        }
        return adSplashView;
    }

    @Override
    public View getAdSlotView(@NonNull Context context, @NonNull String position, @Nullable IAdSlotVisibleChangeListener listener) {
        // 先获取 AdMob 服务
        AbsAdMobService adMobService = getAdMobService();
        // Only positions that getPositionCode maps take the AdMob route; all others fall through
        // to the legacy banner at the end.
        String placementId = getPositionCode(position);
        
        // 如果有 AdMob 服务，尝试创建 BannerView
        if (adMobService != null && placementId != null) {
            // The one-element array lets the load callback reach the view this same call returns;
            // it is filled only after createMarketingBanner returns, and if it is still null or
            // not a ViewGroup, the task does nothing.
            final View[] bannerViewHolder = new View[]{null};
            // 传递广告可见的状态
            View bannerView = adMobService.createMarketingBanner(context, placementId, () -> {
                // Deferred until banner data is ready, because the bean lookup below reads data
                // the controller loads.
                runOrQueue(() -> {
                    View holder = bannerViewHolder[0];
                    if (!(holder instanceof ViewGroup)) {
                        return;
                    }
                    ViewGroup container = (ViewGroup) holder;
                    // A container that already has children is left alone, so repeated load
                    // callbacks never stack a second banner.
                    if (container.getChildCount() > 0) {
                        // 已经添加过广告，直接返回
                        return;
                    }
                    // 检查数据中是否有广告（可能是预加载的数据）
                    List<ADBannerBean> beans = AdDataManager.getInstance().getBannerList(position);
                    if (beans != null && !beans.isEmpty()) {
                        // 有数据，显示广告
                        View adView = getAdBannerView(context, position);
                        if (adView != null) {
                            // 移除 BannerAdView 可能带来的 padding
                            if (adView instanceof ViewGroup) {
                                ViewGroup vg = (ViewGroup) adView;
                                if (vg.getChildCount() > 0) {
                                    vg.getChildAt(0).setPadding(0, 0, 0, 0);
                                }
                            }
                            // 替换 container 的子 view 并显示
                            container.removeAllViews();
                            container.addView(adView);
                            container.setVisibility(View.VISIBLE);
                            // 监听关闭动作，隐藏整个容器
                            if (adView instanceof BannerAdView) {
                                ((BannerAdView) adView).setOnCloseListener(isClose -> {
                                    // Only a false value from the close listener hides the
                                    // container; true leaves it shown.
                                    if (!isClose) {
                                        container.removeAllViews();
                                        container.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                });
                return Unit.INSTANCE;
            }, isVisible -> notifySlotVisibleChanged(listener, isVisible), null,
                 () -> refreshBanners(position), createBannerExistsChecker(position));
            // Set after creation so that later callbacks can find the container; a null result
            // from AdMob falls back to the legacy banner.
            bannerViewHolder[0] = bannerView;
            if (bannerView != null) {
                return bannerView;
            }
        }
        
        // 回退方案：使用旧的 BannerAdView
        return getAdBannerView(context, position);
    }
    
    /**
     * 创建 Banner 是否存在的检查器
     * 用于检查广告位是否有广告
     */
    private Function1<Function1<? super Boolean, Unit>, Unit> createBannerExistsChecker(
            @NonNull String position) {
        // The checker answers asynchronously: postNotifyBannerExists waits for data readiness
        // before calling back.
        return callback -> postNotifyBannerExists(position, callback);
    }
    
    private static Unit notifySlotVisibleChanged(IAdSlotVisibleChangeListener listener,
                                                 Boolean visible) {
        // A null listener is ignored; Unit is returned to satisfy the Kotlin function type.
        if (listener != null) listener.onVisibleChanged(visible);
        return Unit.INSTANCE;
    }

    @Override
    public void refreshAdSlot() {
        AbsAdMobService adMobService = getAdMobService();
        if (adMobService != null) {
            // Without the AdMob service, slot refresh does nothing.
            adMobService.refreshAdSlot();
        }
    }

    @Override
    public void loadAdData() {
        initAdData(false);
    }

    /**
     * 获取 AdMob 服务（如果可用）
     */
    private AbsAdMobService getAdMobService() {
        AbsAdMobService adMobService = null;
        // Any exception, or a handle of another type, yields null, and callers then treat AdMob as
        // absent.
        try {
            Object service = ServiceLocator.get(AbsAdMobService.class.getName());
            if (service instanceof AbsAdMobService) {
                adMobService = (AbsAdMobService) service;
            }
        } catch (Exception e) {
            // AdMob 服务不可用
        }
        return adMobService;
    }

    /**
     * 观察广告配置
     */
    @Override
    public void observeAdConfig(@NonNull String position, @NonNull AdConfigListener listener) {
        // AdMob 模块可能被裁剪，不可用时使用原生广告
        AbsAdMobService adMobService = getAdMobService();
        
        // The type depends only on whether the AdMob service exists; it is reported once,
        // synchronously, and the listener is not kept.
        AdType adType = adMobService != null ? AdType.ADMOB : AdType.LEGACY;
        
        listener.onAdConfigChanged(position, adType);
    }

    @Override
    public void addAdDialogDataChangeListener(IAdDialogDataChangeListener listener) {
        // Listeners are held by AdDataManager; removeAdDialogDataChangeListener must be called
        // with the same instance to detach one.
        AdDataManager.getInstance().addDialogListener(listener);
    }

    /**
     * 注册广告配置改变监听
     */
    @Override
    public void registerAdConfigListener(@NonNull AdConfigListener listener) {
        // 无操作
    }

    /**
     * 预加载广告
     */
    @Override
    public void preloadAd(Context context, String position) {
        // The cached flags are used here as they stand; they are not recomputed.
        if (isPad) {
            return;
        }
        if (!isPackSupportAD) {
            return;
        }

        if (!PrivacyUtil2.isMarketingPush()) {
            return;
        }
        AdDataManager.getInstance().preloadAd(context, position);
    }

    /**
     * 移除广告数据变化的监听回调
     */
    @Override
    public void removeAdDialogDataChangeListener(IAdDialogDataChangeListener listener) {
        AdDataManager.getInstance().removeDialogListener(listener);
    }

    @Override
    public void onLogout() {
        L.i("AdvertisementService", "onLogout ");
        resetState();
    }

    @Override
    public void onLogin() {
        L.i("AdvertisementService", "onLogin ");
        // LoginStateManager is told first; loadAdData then re-checks login through canShowAd.
        LoginStateManager.getInstance().onLogin();
        loadAdData();
    }

    /**
     * 清除所有缓存并重置服务状态
     */
    public void resetState() {
        // Queued tasks are discarded, not run; dataReady and the queue are cleared together under
        // lock so a new task cannot slip in between.
        hasInitData = false;
        synchronized (lock) {
            dataReady = false;
            pendingTasks.clear();
        }
        // The controller is destroyed and dropped so the next initAdData builds a fresh one with
        // the ready hook attached.
        if (bannerController != null) {
            bannerController.onDestroy();
            bannerController = null;
        }
        AdDataManager.getInstance().clear();
        Router.getInstance().clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public boolean canShowAdSplash() {
        // 不支持营销，不允许请求广告启动页
        if (!canShowAd()) {
            return false;
        }
        L.i("AdvertisementService", "canShowAdSplash initData");
        // The splash path always reloads; the answer comes from whatever splash data AdDataManager
        // holds when hasSplashAd is called.
        initAdData(true);
        return AdDataManager.getInstance().hasSplashAd();
    }

    private void initAdData(boolean isSplash) {
        if (!canShowAd()) {
            return;
        }

        // Non-splash loads run once until resetState clears hasInitData.
        if (!isSplash && hasInitData) {
            L.i("AdvertisementService", "hasInitData is true");
        } else {
            if (!isPackSupportAD) {
                L.i("AdvertisementService", "is_marketing_advertising_support is false");
                AdDataManager.getInstance().clear();
                return;
            }
            if (bannerController == null) {
                bannerController = new AdBannerController();
                // applyBannerList attaches the same ready hook to a controller it creates.
                bannerController.setOnReady(this::flushPendingTasks);
            }
            L.i("AdvertisementService", "initData getData:");
            bannerController.loadData();
            // Marked done as soon as loading starts, not when it finishes; completion is signalled
            // through the ready hook.
            hasInitData = true;
        }
    }

    private boolean canShowAd() {
        // The feature switch falls back to a boolean resource; the result is stored before any
        // other check, so it updates even for pads or logged-out users.
        boolean isPackSupport = FeatureSwitch.getBoolean("is_marketing_advertising_support", ServiceLocator.getContext().getResources().getBoolean(ResIdHolder.resId));
        L.i("AdvertisementService", "canShowAdSplash PackConfig ,isPackSupport is " + isPackSupport);
        isPackSupportAD = isPackSupport;
        // Checks run in order: pad, login, marketing push, package support; the first failure
        // returns false.
        isPad = DeviceInfo4.isPad();
        if (isPad) {
            L.i("AdvertisementService", "isPad");
            return false;
        }
        if (!ThingHomeSdk.getUserInstance().isLogin()) {
            L.i("AdvertisementService", "user is  not login");
            return false;
        }
        if (!PrivacyUtil2.isMarketingPush()) {
            L.i("AdvertisementService", "isMarketingPush is false");
            return false;
        }
        if (!isPackSupport) {
            L.i("AdvertisementService", "is not support advertising");
            return false;
        }
        return true;
    }


    // ========== 延迟加载机制 ==========

    /**
     * 如果数据已就绪则立即执行，否则加入等待队列。
     */
    void runOrQueue(Runnable task) {
        // Checking and adding happen under one lock, so a flush cannot clear the queue between
        // them; the post happens outside the lock and always defers, even on the main thread.
        synchronized (lock) {
            if (!dataReady) {
                pendingTasks.add(task);
                return;
            }
        }
        mainHandler.post(task);
    }

    /**
     * 数据加载完成，执行所有待处理任务
     */
    private void flushPendingTasks() {
        // The ready flag is set and the queue copied under the lock, then posted outside it in
        // insertion order; later tasks go directly through runOrQueue.
        List<Runnable> tasks;
        synchronized (lock) {
            dataReady = true;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable task : tasks) {
            mainHandler.post(task);
        }
    }

    /**
     * 获取广告位对应的 AdMob 位置编码，不支持的广告位返回 null
     */
    private String getPositionCode(String position) {
        // Only these two positions have codes; any other position returns null and disables the
        // AdMob route.
        if ("devList".equals(position)) {
            return "pos_index";
        } else if ("ty_user_center".equals(position)) {
            return "pos_my";
        }
        
        return null;
    }

    /**
     * 刷新 Banner 显示
     */
    private Unit refreshBanners(@NonNull String position) {
        applyBannerList(position);
        return Unit.INSTANCE;
    }

    /**
     * 取出该广告位的 Banner 列表交给 AdBannerController 展示，并记录关闭截止时间
     */
    private void applyBannerList(@NonNull String position) {
        List<ADBannerBean> beans = AdDataManager.getInstance().getBannerList(position);
        // With no banners for the position, nothing is shown and the close time stays unchanged.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        java.util.ArrayList<String> adIds = new java.util.ArrayList<>();
        // Each id is collected and removed from the cache, so later existence checks no longer see
        // these banners; ids 5 and 9 give ["5", "9"].
        for (ADBannerBean bean : beans) {
            adIds.add(String.valueOf(bean.getId()));
            AdDataManager.getInstance().removeBanner(bean.getId());
        }

        // A controller created here gets the same ready hook as one created in initAdData.
        if (bannerController == null) {
            bannerController = new AdBannerController();
            bannerController.setOnReady(this::flushPendingTasks);
        }
        bannerController.showBanners(adIds, position);

        // An unparseable value is printed and the default of 24 is kept.
        String timeStr = FeatureSwitch.getString(ServiceLocator.getContext().getString(ConfigKeys.BANNER_CLOSE_INTERVAL), "24");
        int intervalMinutes = 24;
        try {
            intervalMinutes = Integer.parseInt(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long curTime = System.currentTimeMillis();
        //分钟换算为毫秒
        long inValidTime = curTime + intervalMinutes * 60 * 1000L;
        // The key is the position with a suffix, e.g. "devListclose_banner_time".
        PreferencesUtil.set(position + "close_banner_time", inValidTime);
    }

    /**
     * 检查广告位是否有广告 Bean
     *
     * @param position 广告位 ID
     * @param callback 回调，返回是否有广告
     */
    private Unit postNotifyBannerExists(@NonNull String position, @NonNull Function1<? super Boolean, Unit> callback) {
        // Existence is checked when the task runs on the main thread after data is ready, not when
        // this method is called; the callback also runs there.
        runOrQueue(() -> {
            List<ADBannerBean> beans = AdDataManager.getInstance().getBannerList(position);
            boolean exists = beans != null && !beans.isEmpty();
            callback.invoke(exists);
        });
        // Returns at once; the answer arrives only through the callback.
        return Unit.INSTANCE;
    }

}
