/*
 * The recommendations pushed to the user's camera screens, fetched from the cloud once a screen
 * prepares them and kept for the screens that show them. A recommendation is consumed once shown
 * where it asks so; a mini-app link that came with one is handed out once (to redirect after
 * entering a screen). Listeners hear when new data is loaded.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.panelimpl.doorbell.bean.SmartRecommendResultVO;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ServiceLocator;

public final class PushRecommendCache {
    public interface OnRecommendDataLoadedListener {
        void onRecommendDataLoaded();
    }

    private static final List<OnRecommendDataLoadedListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static List<SmartRecommendResultVO> results = new ArrayList<>();
    private static boolean consumed;
    private static String pendingLink;

    private PushRecommendCache() {
    }

    /** Fetches the pushed recommendations. */
    public static void prepare() {
        new PanelBusiness().getPushRecommendList(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                List<SmartRecommendResultVO> list = new ArrayList<>();
                if (result != null && result.getJSONArray("list") != null) {
                    list.addAll(JSON.parseArray(result.getJSONArray("list").toJSONString(), SmartRecommendResultVO.class));
                }
                synchronized (PushRecommendCache.class) {
                    results = list;
                    consumed = false;
                    pendingLink = null;
                    for (SmartRecommendResultVO vo : list) {
                        if (vo.getTargetMiniAppInfo() != null && vo.getTargetMiniAppInfo().getFullLink() != null) {
                            pendingLink = vo.getTargetMiniAppInfo().getFullLink();
                        }
                    }
                }
                for (OnRecommendDataLoadedListener listener : LISTENERS) {
                    listener.onRecommendDataLoaded();
                }
            }
        });
    }

    public static void addOnRecommendDataLoadedListener(OnRecommendDataLoadedListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeOnRecommendDataLoadedListener(OnRecommendDataLoadedListener listener) {
        LISTENERS.remove(listener);
    }

    /** All the results loaded. */
    public static synchronized List<SmartRecommendResultVO> getCachedResults() {
        return new ArrayList<>(results);
    }

    /** The results still to show (none once consumed). */
    public static synchronized List<SmartRecommendResultVO> getRecommendList() {
        return consumed ? new ArrayList<>() : new ArrayList<>(results);
    }

    public static synchronized void consumeRecommend() {
        consumed = true;
    }

    /** The mini-app link to open after entering a screen, once. */
    public static synchronized String takePendingLink() {
        String link = pendingLink;
        pendingLink = null;
        return link;
    }

    public static void reportRecommendShown(String recommendCode, int scene, String devId, String homeId) {
        Object service = ServiceLocator.getService(AbsCameraEventReportService.class.getName());
        if (service instanceof AbsCameraEventReportService) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("push_id", recommendCode);
            extra.put("scene", scene);
            extra.put("devId", devId);
            extra.put("homeId", homeId);
            ((AbsCameraEventReportService) service).sendCommonEventLog("recommend_shown", extra);
        }
    }
}
