/*
 * Holds the advertisements of the cloud's ad list by page position: the banners of each position,
 * one dialog per position and the splash. load() reads the whole list, preloadAd() one position's
 * share of it (API_LIST, postData "position"). Each item's "type" (banner, dialog, splash) says
 * where it goes; expired items are dropped, and banners are kept only within their window. The
 * splash image is downloaded into the cache folder before the splash counts as ready. Listeners
 * hear of each list that comes in; clear() forgets everything (logout).
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.advertisement.api.IAdDialogDataChangeListener;
import com.calverex.smart.advertisement.api.bean.ADBannerBean;
import com.calverex.smart.advertisement.api.bean.ADDialogBean;
import com.calverex.smart.advertisement.api.bean.ADSplashBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdDataManager {
    public static final String API_LIST = "m.marketing.advertisement.list";
    private static final String TAG = "AdDataManager";
    private static final AdDataManager INSTANCE = new AdDataManager();

    private final Map<String, List<ADBannerBean>> banners = new ConcurrentHashMap<>();
    private final Map<String, ADDialogBean> dialogs = new ConcurrentHashMap<>();
    private final List<IAdDialogDataChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService downloader = Executors.newSingleThreadExecutor();
    private final Business business = new Business();
    private volatile ADSplashBean splash;
    private volatile String splashImagePath;

    public static AdDataManager getInstance() {
        return INSTANCE;
    }

    /** Reads the whole ad list; done (may be null) runs on the main thread once it is in or failed. */
    public void load(Runnable done) {
        request(null, done);
    }

    public void preloadAd(Context context, String position) {
        request(position, null);
    }

    private void request(String position, Runnable done) {
        ApiParams params = new ApiParams(API_LIST, "1.0");
        params.setSessionRequire(true);
        if (position != null) {
            params.putPostData("position", position);
        }
        business.asyncArrayList(params, JSONObject.class, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                L.w(TAG, "ad list failed for " + position);
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                put(position, bizResult);
                for (IAdDialogDataChangeListener listener : listeners) {
                    listener.onAdDataChanged();
                }
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    private void put(String position, List<JSONObject> items) {
        if (position == null) {
            banners.clear();
            dialogs.clear();
        } else {
            banners.remove(position);
            dialogs.remove(position);
        }
        long now = System.currentTimeMillis();
        for (JSONObject item : items == null ? new ArrayList<JSONObject>() : items) {
            ADBannerBean bean = item.toJavaObject(ADBannerBean.class);
            // Expired items are dropped; dialogs and the splash may wait for their start (their
            // views check the window when they are built), banners show only within theirs.
            if (bean.getPosition() == null || now > bean.getEndTime()) {
                continue;
            }
            if ("dialog".equals(bean.getType())) {
                dialogs.put(bean.getPosition(), item.toJavaObject(ADDialogBean.class));
            } else if ("splash".equals(bean.getType())) {
                ADSplashBean splashBean = item.toJavaObject(ADSplashBean.class);
                splash = splashBean;
                splashImagePath = null;
                downloadSplash(splashBean);
            } else if (now >= bean.getStartTime()) {
                List<ADBannerBean> list = banners.get(bean.getPosition());
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    banners.put(bean.getPosition(), list);
                }
                list.add(bean);
            }
        }
    }

    private void downloadSplash(ADSplashBean bean) {
        Context context = ServiceLocator.getContext();
        if (context == null || TextUtils.isEmpty(bean.getImage())) {
            return;
        }
        File file = new File(context.getCacheDir(), "ad_splash_" + bean.getId());
        if (file.exists()) {
            splashImagePath = file.getPath();
            return;
        }
        downloader.execute(() -> {
            File part = new File(file.getPath() + ".part");
            try (InputStream in = new URL(bean.getImage()).openStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                L.w(TAG, "splash download failed: " + e.getMessage());
                return;
            }
            if (part.renameTo(file) && splash == bean) {
                splashImagePath = file.getPath();
            }
        });
    }

    /** The banners of a position, or null when it has none. */
    public List<ADBannerBean> getBannerList(String position) {
        List<ADBannerBean> list = position == null ? null : banners.get(position);
        return list == null || list.isEmpty() ? null : new ArrayList<>(list);
    }

    public void removeBanner(int id) {
        for (List<ADBannerBean> list : banners.values()) {
            for (ADBannerBean bean : list) {
                if (bean.getId() == id) {
                    list.remove(bean);
                }
            }
        }
    }

    public ADDialogBean getDialogBean(String position) {
        return position == null ? null : dialogs.get(position);
    }

    public ADSplashBean getSplashBean() {
        return splash;
    }

    /** The downloaded splash image, or null while there is none. */
    public String getSplashImagePath() {
        return splash == null ? null : splashImagePath;
    }

    public boolean hasSplashAd() {
        return splash != null && !TextUtils.isEmpty(getSplashImagePath());
    }

    public void addDialogListener(IAdDialogDataChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDialogListener(IAdDialogDataChangeListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        banners.clear();
        dialogs.clear();
        splash = null;
        splashImagePath = null;
    }
}
