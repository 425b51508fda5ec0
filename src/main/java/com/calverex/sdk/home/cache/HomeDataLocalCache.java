/*
 * Keeps the homes in memory, keyed by gid and in insertion order, filled lazily from one JSON
 * preference and written back to it after every change. The mutators are synchronized on the
 * instance. Each one updates the map and then passes a snapshot to saveHomeList. saveHomeList
 * writes that snapshot on the single-thread executor under a separate lock, and then runs the
 * callback on the single scheduler.
 */
package com.calverex.sdk.home.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.sdk.home.HomeSingletonLock;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Schedulers;

public class HomeDataLocalCache {

    public static final String TAG = "ThingHomeDataLocalCache";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public volatile static HomeDataLocalCache instance;

    /**
     * Orders the background preference writes; the writer holds this lock rather than the instance
     * monitor.
     */
    public Object lock = new Object();

    public Map<Long, HomeResponseBean> homes;

    public HomeDataLocalCache() {
        homes = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    public static HomeDataLocalCache getInstance() {
        if (instance == null) {
            synchronized (HomeSingletonLock.class) {
                if (instance == null) {
                    instance = new HomeDataLocalCache();
                }
            }
        }
        return instance;
    }

    public interface HomeDataCallback {
        void onChanged();
    }

    public synchronized List<HomeResponseBean> getHomeList() {
        // The map is reloaded only while it is empty. The reload goes through replaceHomeList, so
        // the same data is also rewritten asynchronously with no callback.
        if (homes.isEmpty()) {
            String homeListJson = PreferencesUtil.getString("s_home_list_data", "");
            if (!TextUtils.isEmpty(homeListJson)) {
                List<HomeResponseBean> homeList = JSON.parseArray(homeListJson, HomeResponseBean.class);
                replaceHomeList(homeList, null);
            }
        }
        return new ArrayList<>(homes.values());
    }


    public synchronized HomeResponseBean getHome(Long homeId) {
        // Reads only memory, so before the first getHomeList call, or after clear, this returns
        // null.
        return homes.get(homeId);
    }

    public synchronized void replaceHomeList(List<HomeResponseBean> list, HomeDataCallback callback) {
        homes.clear();
        if (list != null) {
            for (HomeResponseBean bean : list) {
                // Duplicate gids keep the last bean at the first position: with [A gid1, B gid2, C
                // gid1] the map holds 1→C then 2→B.
                homes.put(bean.getGid(), bean);
            }
        }
        saveHomeList(new ArrayList<>(homes.values()), callback);
    }

    public synchronized void addOrReplaceHome(HomeResponseBean homeBean, HomeDataCallback homeDataCallback) {
        L.i(TAG, "addOrReplaceHome");
        homes.put(homeBean.getGid(), homeBean);
        // The map is non-empty after put, so getHomeList returns a snapshot here without
        // reloading.
        saveHomeList(getHomeList(), homeDataCallback);
    }

    // Persists the list on a background thread, then notifies the callback on the scheduler.
    public void saveHomeList(List<HomeResponseBean> list, HomeDataCallback callback) {
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        // An empty list is stored as an empty string, which getHomeList treats as
                        // no saved data.
                        if (list == null || list.size() == 0) {
                            PreferencesUtil.set("s_home_list_data", "");
                        } else {
                            PreferencesUtil.set("s_home_list_data", JSON.toJSONString(list, SerializerFeature.DisableCircularReferenceDetect));
                        }
                    } catch (Exception e) {
                        // A failed write is only logged; the finally block still posts the
                        // callback.
                        L.e("", e.getMessage());
                    } finally {
                        Schedulers.getSingleScheduler().execute(() -> {
                            if (callback != null) {
                                callback.onChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    public synchronized void removeHome(Long homeId, HomeDataCallback homeDataCallback) {
        L.i(TAG, "removeHome:" + homeId);
        // Removing an unknown id still saves and notifies.
        homes.remove(homeId);
        saveHomeList(new ArrayList<>(homes.values()), homeDataCallback);
    }


    // Clears only the in-memory cache; the next read reloads it from preferences.
    public synchronized void clear() {
        homes.clear();
    }
}
