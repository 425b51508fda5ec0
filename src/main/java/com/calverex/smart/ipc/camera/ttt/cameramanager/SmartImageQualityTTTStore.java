/*
 * Keeps each device's image-quality enhancement data in the global MMKV store and sends configs to
 * the camera over P2P. The data is a feature-config JSON, a purchase flag, a saved pre-purchase
 * switch value and the remaining trial seconds. A static listener, registered when the class
 * loads, handles preview start and stop: for IN_PREVIEW it queries the device's own
 * super-resolution flag and sends an adjusted config, then settles the trial timer. Timer
 * ownership and start time are static and shared by all instances. Each instance is just a key
 * view over MMKV, so instances can be created freely.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.ipccamerasdk.cloud.CloudBusiness;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.sdk.bean.DeviceBean;

import unnamed.ServiceLocator;
import unnamed.Logger;
import unnamed.SmartImageQualityScene;

/**
 * 画质增强功能按设备缓存在 MMKV 中的配置、购买状态与试用时长，
 * 并负责配置下发到设备与试用计时的结算。
 */
public class SmartImageQualityTTTStore {

    /**
     * Every key goes through buildKey, whose prefix holds only devId, so all scenes of one device
     * read and write the same values.
     */
    private static final String MMKV_KEY_AI_FRAME_FEATURE_JSON = "ai_frame_feature_json";
    private static final String MMKV_KEY_IS_PURCHASE = "is_purchase";
    private static final String MMKV_KEY_BEFORE_PURCHASE_STATE = "before_purchase_state";
    private static final String MMKV_KEY_TRIAL_REMAINING_SEC = "trial_remaining_sec";
    /**
     * Trial budget in seconds. It is also the default from getTrialRemainingSec when nothing is
     * stored, and the value first written for users who have not purchased.
     */
    private static final int DEVICE_ENHANCEMENT_TRIAL_TOTAL_SEC = 300;

    // 当前计时归属的设备与场景
    private static String countdownDevId = null;
    /**
     * Assigned only when a preview starts and never cleared on stop, so the last owner stays
     * recorded for checkCountdownOwner.
     */
    private static SmartImageQualityScene countdownScene;
    // 计时开始时的 SystemClock.elapsedRealtime()，0 表示未在计时
    private static long timerStartElapsed = 0;

    /**
     * 全局预览状态监听。
     *
     * 预览开始时记录计时归属；IN_PREVIEW 场景下同步设备超分开关，
     * 最后按流状态结算试用计时。
     */
    private static final SmartImageQualityPreviewStateTracker.Listener previewStateListener =
            (devId, sceneKey, isStart) -> {
                Logger.info("SmartImageQualityTTTStore", "onPreviewStateChanged, devId=" + devId + ", scene=" + sceneKey + ", isStart=" + isStart);
                // settleCountdown ignores a null or NONE scene, so unknown keys only reach
                // handleSceneStart, which also ignores them.
                SmartImageQualityScene sceneEnum = SmartImageQualityScene.fromKey(sceneKey);

                // The owner is recorded before settling, so a later saveFeatureCache for this
                // device and scene can find it and restart or settle the timer.
                if (isStart) {
                    countdownDevId = devId;
                    countdownScene = sceneEnum;
                    handleSceneStart(devId, sceneEnum, true);
                }
                else {
                    // A stop does not reset the owner; it only sends the stop-time config for
                    // IN_PREVIEW.
                    handleSceneStart(devId, sceneEnum, false);
                }
                // Runs for both edges: on start it begins timing if the feature counts as on, and
                // on stop it deducts the elapsed seconds from the trial.
                settleCountdown(devId, sceneEnum, isStart);
            };

    static {
        // 注册全局预览状态监听
        SmartImageQualityPreviewStateTracker.registerListener(previewStateListener);
    }

    private final String devId;
    private final SmartImageQualityScene scene;
    private final MMKVManager mmkvManager;
    /**
     * For devId "abc", the purchase flag is stored under "siq_ttt_abc_is_purchase".
     */
    private final String keyPrefix;

    public SmartImageQualityTTTStore(@NonNull String devId,
                                     @NonNull SmartImageQualityScene scene) {
        this.devId = devId;
        this.scene = scene;
        // Every instance uses the same process-wide manager, so two stores for one device see each
        // other's writes at once.
        mmkvManager = GlobalMMKVManager.getMMKVManager();
        keyPrefix = "siq_ttt_" + devId + "_";
    }

    /**
     * 调用即加载本类，从而注册预览状态监听。
     */
    public static void init() {
    }

    /**
     * Only IN_PREVIEW acts. Both edges query the device super-resolution flag asynchronously.
     * Start goes to saveDeviceSrEnabled. Stop goes to disablePreviewScope with isStart false, so
     * that path sends without waiting for a connection.
     */
    private static void handleSceneStart(@NonNull String devId , @NonNull SmartImageQualityScene scene ,boolean isStart){
        if (scene.equals(SmartImageQualityScene.IN_PREVIEW) == false) {

            return ;
        }

        // A fresh store is enough here because all state it reads lives in MMKV, not in the
        // instance.
        SmartImageQualityTTTStore smartImageQualityTTTStore = new SmartImageQualityTTTStore(devId,scene);

        if (isStart) {

            CameraAdvancedAbilityUtils.queryDeviceSrEnabled(devId,smartImageQualityTTTStore,isOpen->
                    saveDeviceSrEnabled(smartImageQualityTTTStore, devId, isOpen));
            return ;
        }

        CameraAdvancedAbilityUtils.queryDeviceSrEnabled(devId,smartImageQualityTTTStore,isDeviceSrEnabled ->
                disablePreviewScope(smartImageQualityTTTStore, devId, isStart, isDeviceSrEnabled));
    }

    private String buildKey(String key) {
        return keyPrefix + key;
    }

    /**
     * Maps the instance scene to the matching scope flag. NONE and any other scene count as
     * inactive.
     */
    private boolean isScopeActiveForScene(@NonNull AIFrameFeatureConfigModel.Scope scope) {
        switch (scene) {
            case IN_PREVIEW:
                return scope.isInPreview();
            case IN_MESSAGE:
                return scope.isInMessage();
            case IN_PLAYBACK:
                return scope.isInPlayback();
            case IN_CLOUD_DATA:
                return scope.isInCloudData();
            default:
                return false;
        }
    }

    /**
     * 计算按钮状态。
     * @return 0：无缓存；1：开启；2：关闭或未认购且试用已耗尽；-1：未知场景
     */
    private int computeButtonState(@Nullable AIFrameFeatureCacheModel cachedModel) {
        // 0 means nothing cached. It is checked before purchase and trial, so an empty cache never
        // reports 2.
        if (cachedModel == null) {
            return 0;
        }
        AIFrameFeatureConfigModel aiFrameFeature = cachedModel.getAiFrameFeature();
        boolean isPurchase = isPurchased();
        int buttonState = 2;
        // The trial read defaults to 300 when never written. An unpurchased device with no trial
        // record therefore still passes this check.
        if (!isPurchase && getTrialRemainingSec() == 0) {
            return 2;
        }
        // With no config or no scope, buttonState stays 2 even if the switch is on.
        if (aiFrameFeature != null && aiFrameFeature.getScope() != null) {
            if (!cachedModel.isEnabled()) {
                return 2;
            }
            AIFrameFeatureConfigModel.Scope scope = aiFrameFeature.getScope();
            boolean isActive;
            switch (scene) {
                case IN_PREVIEW:
                    isActive = scope.isInPreview();
                    break;
                case IN_MESSAGE:
                    isActive = scope.isInMessage();
                    break;
                case IN_PLAYBACK:
                    isActive = scope.isInPlayback();
                    break;
                case IN_CLOUD_DATA:
                    isActive = scope.isInCloudData();
                    break;
                default:
                    // -1 is reachable only when the config and scope exist, the switch is on and
                    // the scene is not one of the four listed.
                    return -1;
            }
            // Example: not purchased, 120 s left, enabled, scope.inPreview true, scene IN_PREVIEW
            // gives 1. The same case with 0 s left gives 2 at the earlier trial check.
            if (isActive) {
                buttonState = 1;
            }
        }
        return buttonState;
    }

    /**
     * 判断画质增强配置对当前 scene 是否生效。
     *
     * @return true：开关开启且当前 scene 在作用范围内；false：不生效。
     */
    public boolean isSceneActive() {
        // Unlike computeButtonState, this ignores purchase and trial state and checks only the
        // switch and the scope.
        AIFrameFeatureCacheModel AIFrameFeatureCacheModel = getAIFrameFeatureCache();
        if (AIFrameFeatureCacheModel == null) {
            return false;
        }
        // 功能总开关
        if (!AIFrameFeatureCacheModel.isEnabled()) {
            return false;
        }
        AIFrameFeatureConfigModel aiFrameFeature = AIFrameFeatureCacheModel.getAiFrameFeature();
        if (aiFrameFeature == null || aiFrameFeature.getScope() == null) {
            return false;
        }

        // 检查当前场景是否需要生效
        return isScopeActiveForScene(aiFrameFeature.getScope());
    }

    /**
     * Defaults to false until querySupport has stored a successful cloud result.
     */
    public boolean isPurchased() {
        return mmkvManager.getBoolean(buildKey(MMKV_KEY_IS_PURCHASE), false);
    }

    /**
     * 购买前状态
     * @return 购买前记录的开关状态，未记录时为 null
     */
    public String getBeforePurchaseState() {
        // Returns null when nothing was recorded. querySupport sets this when it switches the
        // feature off after the trial ends.
        String beforePurchaseState = mmkvManager.getString(buildKey(MMKV_KEY_BEFORE_PURCHASE_STATE), null);
        return beforePurchaseState;
    }

    public void setBeforePurchaseState(String beforePurchaseState) {
        mmkvManager.putString(buildKey(MMKV_KEY_BEFORE_PURCHASE_STATE), beforePurchaseState);
    }

    /**
     * 设置剩余试用时长（秒），并通知缓存变更。
     */
    public void setTrialRemainingSec(int totalSec) {
        Logger.info("SmartImageQualityTTTStore", "setTrialRemainingSec, devId=" + devId + ", scene=" + scene + ", sec=" + totalSec);
        // The value is written before observers are notified, so listeners that re-read the store
        // see the new seconds.
        mmkvManager.putInt(buildKey(MMKV_KEY_TRIAL_REMAINING_SEC), totalSec);
        SmartImageQualityTTTCacheNotifier.notifyChanged(devId);
    }

    /**
     * 获取剩余试用时长。
     * 未设置时默认 300 秒。
     * @return 剩余秒数
     */
    public int getTrialRemainingSec() {
        // Cannot tell a stored 300 from no record; hasTrialRecord exists for that.
        return mmkvManager.getInt(buildKey(MMKV_KEY_TRIAL_REMAINING_SEC), DEVICE_ENHANCEMENT_TRIAL_TOTAL_SEC);
    }

    /**
     * 判断是否已经写入过试用时长。
     * @return true 表示已设置，false 表示未设置
     */
    /** Whether this device's cached AI frame feature has super resolution on. */
    public boolean isCacheEnabled() {
        AIFrameFeatureCacheModel cache = getAIFrameFeatureCache();
        return cache != null && cache.isDeviceSrEnabled();
    }

    public boolean hasTrialRecord() {
        // Integer.MIN_VALUE is a sentinel default, so a stored 0 (trial used up, or purchased)
        // still counts as recorded.
        return mmkvManager.getInt(buildKey(MMKV_KEY_TRIAL_REMAINING_SEC), Integer.MIN_VALUE) != Integer.MIN_VALUE;
    }

    /**
     * 获取完整的 AIFrameFeatureCacheModel 配置模型。
     */
    @Nullable
    public AIFrameFeatureCacheModel getAIFrameFeatureCache() {
        String json = mmkvManager.getString(buildKey(MMKV_KEY_AI_FRAME_FEATURE_JSON), null);
        Logger.info("SmartImageQualityTTTStore", "getAIFrameFeatureCache, devId=" + devId + ", scene=" + scene + ", json=" + json);
        // Missing or unparsable JSON both yield null, and callers treat that as no cache.
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, AIFrameFeatureCacheModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存模型配置、应用到设备并通知监听者（默认立即发送到设备）。
     *
     * @param AIFrameFeatureCacheModel 模型配置实体
     */
    public void saveAndApplyFeature(@NonNull AIFrameFeatureCacheModel AIFrameFeatureCacheModel) {
        // Same as saveFeatureCache(model, true): cache, notify, resettle the timer, then send to
        // the device once it is connected.
        saveFeatureCache(AIFrameFeatureCacheModel, true);
    }

    /**
     * 保存模型配置，可控制是否立即应用到设备。
     *
     * @param AIFrameFeatureCacheModel 模型配置实体
     * @param applyToP2P       true 时立即发送到设备，false 仅缓存
     */
    public void saveFeatureCache(@NonNull AIFrameFeatureCacheModel AIFrameFeatureCacheModel, boolean applyToP2P) {
        // 后续下发设备时带入该字段
        Boolean deviceOpen = CameraAdvancedAbilityUtils.getDeviceSrEnabled(this.devId);
        // A known device flag overrides the model. Otherwise a false flag is lifted to true if the
        // previous cache had true, and an async query later reconciles it through
        // syncDeviceSrEnabled. A true flag with no known device value is kept.
        if (deviceOpen != null) {
            AIFrameFeatureCacheModel.setDeviceSrEnabled(deviceOpen);
        } else if (AIFrameFeatureCacheModel.isDeviceSrEnabled() == false) {
            AIFrameFeatureCacheModel cache = getAIFrameFeatureCache();
            if (cache != null && cache.isDeviceSrEnabled()) {
                AIFrameFeatureCacheModel.setDeviceSrEnabled(true);
            }
            // 异步获取设备能力，回调时再同步缓存并决定是否下发
            CameraAdvancedAbilityUtils.queryDeviceSrEnabled(devId, this, isSR -> {
                syncDeviceSrEnabled(applyToP2P, isSR);
            });
        }

        // Serialized after the flag adjustment, so the stored JSON carries the chosen
        // deviceSrEnabled value.
        String json = JSON.toJSONString(AIFrameFeatureCacheModel);

        Logger.info("SmartImageQualityTTTStore", "setAIFrameFeatureCache, devId=" + devId + ", scene=" + scene + ", applyToP2P=" + applyToP2P + ", json=" + json);
        mmkvManager.putString(buildKey(MMKV_KEY_AI_FRAME_FEATURE_JSON), json);

        SmartImageQualityTTTCacheNotifier.notifyChanged(devId);

        // If this device and scene own the timer, the save resettles it as streaming. Turning the
        // switch off stops the timer and deducts seconds; turning it on starts the timer.
        checkCountdownOwner(devId, scene);

        if (applyToP2P) {
            // The device id is set after the JSON was stored, so it reaches the sent copy, not the
            // cache written above.
            AIFrameFeatureCacheModel.setDevid_id(devId);
            setAIFrameFeature(AIFrameFeatureCacheModel.toJson(AIFrameFeatureCacheModel), false);
        }
    }

    /**
     * Async callback from saveFeatureCache. It re-reads the cache because another save may have
     * happened since, and it does nothing when the cache is missing or already holds the same
     * flag.
     */
    private void syncDeviceSrEnabled(boolean applyToP2P, boolean deviceOpen) {
        AIFrameFeatureCacheModel cached = getAIFrameFeatureCache();
        if (cached == null) {
            return;
        }

        if (cached.isDeviceSrEnabled() == deviceOpen) {
            return;
        }

        cached.setDeviceSrEnabled(deviceOpen);
        cached.setDevid_id(this.devId);

        // Writes only the changed flag back. Unlike saveFeatureCache, it does not resettle the
        // trial timer.
        mmkvManager.putString(buildKey(MMKV_KEY_AI_FRAME_FEATURE_JSON), JSON.toJSONString(cached));

        SmartImageQualityTTTCacheNotifier.notifyChanged(devId);

        if (applyToP2P) {
            setAIFrameFeature(AIFrameFeatureCacheModel.toJson(cached), false);
        }
    }

    /**
     * Called only on a successful cloud query; a failed query leaves the stored flag unchanged.
     */
    private void savePurchaseState(boolean isPurchase) {
        Logger.info("SmartImageQualityTTTStore", "setPurchaseCache, devId=" + devId + ", scene=" + scene + ", isPurchase=" + isPurchase);
        mmkvManager.putBoolean(buildKey(MMKV_KEY_IS_PURCHASE), isPurchase);
    }

    /**
     * 把设备原始超分开关写入配置并立即下发到设备；无缓存且设备未开启时不处理。
     */
    private static void saveDeviceSrEnabled(SmartImageQualityTTTStore t ,String deviceId , boolean isDeviceSrEnabled){

        // Reads the cache but never writes it back; only the device gets the updated flag. With no
        // cache and the device flag off, nothing is sent.
        AIFrameFeatureCacheModel AIFrameFeatureCacheModel = t.getAIFrameFeatureCache();
        if (AIFrameFeatureCacheModel == null) {
            if (isDeviceSrEnabled == false) {
                return;
            }
            AIFrameFeatureCacheModel = new AIFrameFeatureCacheModel();
        }

        AIFrameFeatureCacheModel.setDeviceSrEnabled(isDeviceSrEnabled);
        // 此时还没put 缓存，需要手动对齐 deviceId
        AIFrameFeatureCacheModel.setDevid_id(deviceId);

        // applyImmediately true skips the connection check in setAIFrameFeature.
        t.setAIFrameFeature(AIFrameFeatureCacheModel.toJson(AIFrameFeatureCacheModel), true);
    }

    /**
     * 预览结束后，把缓存配置中的 inPreview 关闭并下发到设备（不改写缓存）。
     */
    private static void disablePreviewScope(SmartImageQualityTTTStore t ,String deviceId , boolean isStart, boolean isDeviceSrEnabled) {

        // Changes only the parsed copy, so the stored scope still keeps its inPreview value for
        // later reads and the next preview.
        AIFrameFeatureCacheModel AIFrameFeatureCacheModel = t.getAIFrameFeatureCache();
        if (AIFrameFeatureCacheModel == null
                || AIFrameFeatureCacheModel.getAiFrameFeature() == null
                || AIFrameFeatureCacheModel.getAiFrameFeature().getScope() == null) {
            return;
        }

        try {
            // A failing setter is only logged, and the config is still sent with its previous
            // inPreview value.
            AIFrameFeatureCacheModel.getAiFrameFeature().getScope().setInPreview(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 应用 设备原始能力开关值
        AIFrameFeatureCacheModel.setDeviceSrEnabled(isDeviceSrEnabled);
        // 此时还没put 缓存，需要手动对齐 deviceId
        AIFrameFeatureCacheModel.setDevid_id(deviceId);

        // The only caller passes isStart false, so this always sends without waiting for a
        // connection.
        t.setAIFrameFeature(AIFrameFeatureCacheModel.toJson(AIFrameFeatureCacheModel), !isStart);
    }

    /**
     * 当 devId 和 scene 与当前计时归属一致时，按流状态进行中重新结算计时。
     */
    private static void checkCountdownOwner(@NonNull String devId, @NonNull SmartImageQualityScene scene) {

        // TextUtils.equals handles a null owner, which is the case before any preview has started,
        // by returning false.
        if (TextUtils.equals(countdownDevId,devId)){
            SmartImageQualityScene ownerScene = countdownScene;
            if (scene == ownerScene) {
                // streamingNow true means that only the feature state decides whether the timer
                // starts or settles.
                settleCountdown(countdownDevId, ownerScene, true);
                return ;
            }
        }

        Logger.info("SmartImageQualityTTTStore", "evaluateCountdown, devId=" + devId + ", countdownDevId=" + countdownDevId + ", scene=" + scene + ", countdownScene=" + countdownScene);
    }

    /**
     * 基于流状态与功能开启状态进行计时与试用消耗的结算。
     * <p>
     * 流进行中且功能开启时开始计时；否则若正在计时，则把已流逝的秒数从剩余试用时长中扣除（最少为 0）。
     *
     * @param streamingNow 当前流状态
     */
    private static void settleCountdown(@NonNull String devId , SmartImageQualityScene scene, boolean streamingNow) {

        // An empty devId, a null scene or NONE leaves the timer untouched.
        if (TextUtils.isEmpty(devId) || scene == null || scene.equals(SmartImageQualityScene.NONE)){
            return ;
        }

        SmartImageQualityTTTStore _store = new SmartImageQualityTTTStore(devId, scene);
        AIFrameFeatureCacheModel cachedModel = _store.getAIFrameFeatureCache();

        // Only 1 counts as on. The values 0, 2 and -1 all stop or keep the timer stopped.
        int buttonState = _store.computeButtonState(cachedModel);

        // 1-开启
        boolean hasModelInfo = buttonState == 1;

        // 逻辑计时状态：是否应处于计时中
        boolean shouldBeRunning = streamingNow && hasModelInfo;

        Logger.info("SmartImageQualityTTTStore", "evaluateCountdown, devId=" + devId + ", streaming=" + streamingNow + ", featureOn=" + hasModelInfo + ", timerStartElapsed=" + timerStartElapsed);

        // A single start time is kept for all devices, and 0 marks it idle. A second start while
        // one is running keeps the first start time.
        if (shouldBeRunning && timerStartElapsed == 0) {
            // 开始计时
            timerStartElapsed = SystemClock.elapsedRealtime();
        }
        else if (!shouldBeRunning && timerStartElapsed != 0) {
            // 结算已计时长，扣减试用时长
            long elapsed = SystemClock.elapsedRealtime() - timerStartElapsed;
            // Integer division drops partial seconds: 125 400 ms gives 125 s, so 300 remaining
            // becomes 175.
            int elapsedSec = (int) (elapsed / 1000L);

            // Cleared before writing, so the next start measures a fresh span.
            timerStartElapsed = 0;

            int remaining = _store.getTrialRemainingSec() - elapsedSec;
            // Clamped at 0: with 100 s left and 160 s elapsed, the result is 0, not -60.
            remaining = Math.max(0, remaining);
            Logger.info("SmartImageQualityTTTStore", "settleElapsed, devId=" + devId + ", elapsedSec=" + elapsedSec + ", remaining=" + remaining);

            // Writing also notifies observers, so the UI can refresh the remaining time.
            _store.setTrialRemainingSec(remaining);

        }

    }

    /**
     * 获取配置工具对外的状态。
     * @param isPurchase 当前用户是否已购买
     * @return SmartImageQualityState
     */
    @NonNull
    public SmartImageQualityState getSmartImageQualityState(boolean isPurchase){
        // The button state is computed before any trial initialization below. With no trial record
        // it uses the 300 s default.
        AIFrameFeatureCacheModel cachedModel = getAIFrameFeatureCache();

        SmartImageQualityState state = new SmartImageQualityState();
        state.purchased = isPurchase;
        state.buttonState = computeButtonState(cachedModel);

        // On the first call, a purchased user gets 0 and others get 300. The value is written and
        // observers are notified.
        if (!hasTrialRecord()) {
            // 尚未记录试用时长时初始化一份
            int trialRemainingSec = isPurchase ? 0 : DEVICE_ENHANCEMENT_TRIAL_TOTAL_SEC;
            state.trialRemainingSec = trialRemainingSec;
            setTrialRemainingSec(trialRemainingSec);
        }
        else {
            state.trialRemainingSec = getTrialRemainingSec();
        }

        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Settings can be opened only for a known, non-virtual device bean.
        state.canOpenSettings = deviceBean != null && deviceBean.isVirtual() == false;

        Logger.info("SmartImageQualityTTTStore", "getSmartImageQualityState, "
                + "devId=" + devId + ", "
                + "scene=" + scene + ", "
                + "isPurchase=" + state.purchased + ", "
                + "buttonState=" + state.buttonState + ", "
                + "trialRemainingSec=" + state.trialRemainingSec + ", "
                + "canOpenSettings=" + state.canOpenSettings + ", "
                + "hasCache=" + (cachedModel != null));

        return state;
    }

    /**
     * 查询画质增强的购买状态，更新本地缓存后回调当前状态；
     * 查询失败时以缓存的购买状态回调。
     *
     * @param listener 结果回调
     */
    public void querySupport(@NonNull SmartImageQualityStateListener listener) {
        CloudBusiness cloudBusiness = new CloudBusiness();
        cloudBusiness.querySmartImageQualitySupport(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // On failure the stored flag is used, which is false if it was never stored.
                boolean isPurchase = isPurchased();
                Logger.warn("SmartImageQualityTTTStore", "querySmartImageQualitySupport failed"
                        + ", devId=" + devId
                        + ", scene=" + scene
                        + ", apiName=" + apiName
                        + ", cachedPurchase=" + isPurchase
                        + ", errorCode=" + (response != null ? response.errorCode : "null")
                        + ", errorMsg=" + (response != null ? response.errorMsg : "null"));

                // 失败时不改写 isPurchase，以本地缓存初始化状态回调
                listener.onSuccess(getSmartImageQualityState(isPurchase));
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {

                // A null result counts as not purchased.
                boolean isPurchase = result != null && result;

                Logger.info("SmartImageQualityTTTStore", "querySmartImageQualitySupport success"
                        + ", devId=" + devId
                        + ", scene=" + scene
                        + ", apiName=" + apiName
                        + ", result=" + result
                        + ", isPurchase=" + isPurchase);

                // Stored before the state is built, so computeButtonState reads the new purchase
                // flag.
                savePurchaseState(isPurchase);

                AIFrameFeatureCacheModel AIFrameFeatureCacheModel = getAIFrameFeatureCache();
                if (isPurchase) {
                    // 已认购：试用时长置 0，并恢复购买前记录的开关状态
                    setTrialRemainingSec(0);
                    if (
                            getBeforePurchaseState() !=null
                                    &&
                                    AIFrameFeatureCacheModel != null
                    ) {
                        // Only the exact string "true" restores the switch as on; any other
                        // recorded value restores it as off.
                        boolean singleSwitch = getBeforePurchaseState().equals("true") ? true : false;
                        AIFrameFeatureCacheModel.setEnabled(singleSwitch);
                        // 此处仅写入缓存，不下发设备
                        saveFeatureCache(AIFrameFeatureCacheModel, false);
                        // Cleared so the restore happens only once per recorded state.
                        setBeforePurchaseState(null);
                    }

                }
                else {

                    // When the trial is used up and the switch is on, the current value ("true")
                    // is recorded and the feature is turned off, so a later purchase turns it back
                    // on.
                    if (isPurchase == false && getTrialRemainingSec() == 0
                            && AIFrameFeatureCacheModel!=null
                            && AIFrameFeatureCacheModel.isEnabled() // 试用已经到期且开关是有开启的
                    ) {
                        // 记下当前开关状态并关闭功能
                        setBeforePurchaseState(String.valueOf(AIFrameFeatureCacheModel.isEnabled()));
                        AIFrameFeatureCacheModel.setEnabled(false);
                        saveFeatureCache(AIFrameFeatureCacheModel, false);
                    }
                }
                // Built after all updates, so the state reflects the stored purchase flag, trial
                // and switch.
                listener.onSuccess(getSmartImageQualityState(isPurchase));
            }
        });
    }

    /**
     * Creates a new camera object on every call. The device bean comes from home data, with
     * ThingOSDevice as a fallback. The biz service path is used only when both the service and the
     * bean exist; otherwise the core SDK is used, and null is returned if neither is available.
     */
    @Nullable
    private IThingSmartCameraP2P createP2PCamera() {
        Logger.info("SmartImageQualityTTTStore", "getP2PCamera " + devId);
        AbsCameraBizService cameraBizService = (AbsCameraBizService) ServiceLocator.findService(AbsCameraBizService.class.getName());
        DeviceBean deviceBean;
        try {
            if (ThingIPCSdk.getHomeProxy() != null && ThingIPCSdk.getHomeProxy().getDataInstance() != null) {
                deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            } else {
                deviceBean = null;
            }
        } catch (Exception e) {
            Logger.warn("SmartImageQualityTTTStore", "getP2PCamera getDeviceBean error: " + e.getMessage());
            deviceBean = null;
        }
        if (deviceBean == null) {
            try {
                deviceBean = ThingOSDevice.getDeviceBean(devId);
            } catch (Exception e) {
                Logger.warn("SmartImageQualityTTTStore", "getP2PCamera getDeviceBean from ThingOSDevice error: " + e.getMessage());
            }
        }
        IThingSmartCameraP2P camera;
        if (cameraBizService != null && deviceBean != null) {
            camera = cameraBizService.createCameraP2PInside(CameraConstant.getSdkProvider(deviceBean), devId, null);
        } else {
            IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
            if (cameraInstance != null) {
                camera = cameraInstance.createCameraP2P(devId);
            } else {
                camera = null;
            }
        }
        if (camera != null) {
            // The tag is reset on every new camera object.
            camera.setCameraTag(null);
        } else {
            Logger.error("SmartImageQualityTTTStore", "getP2PCamera failed, devId=" + devId);
        }
        return camera;
    }

    /**
     * 下发配置到设备。设备未连接且不在连接中时，等待连接后再下发。
     *
     * @param json             配置 JSON
     * @param applyImmediately true 时不等待连接，直接下发
     */
    public void setAIFrameFeature(String json, boolean applyImmediately) {
        // The camera comes from createP2PCamera. A null camera drops the config after logging, and
        // nothing is retried.
        IThingSmartCameraP2P camera = createP2PCamera();
        if (camera == null) {
            Logger.error("SmartImageQualityTTTStore", "setAIFrameFeature camera is null, devId=" + devId);
            return;
        }
        // Waits only when not immediate, the status is missing or neither connected nor
        // previewing, and no connect is in progress. A camera that is still connecting gets the
        // config at once.
        if (!applyImmediately
                && (camera.getCameraStatus() == null
                || !camera.getCameraStatus().isConnected() && !camera.getCameraStatus().isPreview())
                && camera.isConnecting() == false
        ) {
            // The callback sends the config on a status update that is connected or previewing.
            camera.setCameraStatusUpdateCallback((status)->applyFeatureOnConnect(camera, json, status));
            Logger.info("SmartImageQualityTTTStore", "setAIFrameFeature waiting for connect, "
                    + "devId=" + devId + ", "
                    + "camera.getCameraStatus()=" + camera.getCameraStatus());
        }else {
            camera.setAIFrameFeature(json);
            Logger.info("SmartImageQualityTTTStore", "setAIFrameFeature applied immediately, "
                    + "devId=" + devId + ", "
                    + "featureJson=" + json);
        }
    }

    private void applyFeatureOnConnect(IThingSmartCameraP2P camera,String json, CameraStatus status) {
        // Other statuses are ignored without sending anything.
        if (status.isConnected() || status.isPreview()) {
            camera.setCameraStatusUpdateCallback(null);
            camera.setAIFrameFeature(json);
            
            Logger.info("SmartImageQualityTTTStore", "setAIFrameFeature applied on connect, "
                    + "devId=" + devId + ", "
                    + "status=" + status + ", "
                    + "featureJson=" + json);
        }
    }

    // ===== 图片 AI 模型处理 =====

    public int handleImageWithAIModel(@NonNull String image, @NonNull AIFrameFeatureCacheModel AIFrameFeatureCacheModel) {
        // Serializes the whole cache model with the static toJson, as the config paths do.
        String modelJson = AIFrameFeatureCacheModel.toJson(AIFrameFeatureCacheModel);
        IThingSmartCameraP2P camera = createP2PCamera();
        if (camera == null) {
            Logger.error("SmartImageQualityTTTStore", "handleImageWithAIModel camera is null, devId=" + devId);
            // -1 signals that no camera was available. Any other value is whatever the camera call
            // returns.
            return -1;
        }
        return camera.handleImageWithAIModel(image, modelJson);
    }

    /**
     * querySupport calls onSuccess on both cloud success and failure, so the listener always gets
     * a state.
     */
    public interface SmartImageQualityStateListener {
        void onSuccess(@NonNull SmartImageQualityState state);
    }

    public static class SmartImageQualityState {
        public boolean purchased;
        /**
         * Uses the computeButtonState codes: 0 no cache, 1 on, 2 off or trial used up, -1
         * unmatched scene.
         */
        public int buttonState;
        public int trialRemainingSec;
        public boolean canOpenSettings;
    }

}
