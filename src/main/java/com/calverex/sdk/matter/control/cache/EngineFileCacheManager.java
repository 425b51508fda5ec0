/*
 * Keeps one downloaded file per product id, fetching it again only when the cloud reports a newer
 * version or the local copy is gone. checkDpFile sends the product ids to the cloud in batches of
 * twenty. checkDpFileInfo reads each reply and either skips a product or calls startDownloadFile.
 * When a download finishes, putFilePath records the product, file key, path and version in both
 * the memory maps and the persistent store, and then ThingMatterController is notified.
 * mProductIdCheckSet holds the ids with a query or download in progress, and every outcome must
 * remove its ids. mProductIdSet holds the ids whose file has been recorded.
 */
package com.calverex.sdk.matter.control.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matterlib.DpFileInfoBusiness;
import com.calverex.sdk.matterlib.MatterMmkvFactory;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.api.IDownloader;
import com.calverex.smart.android.network.util.OkHttpDownloader;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductCloudFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Single-constant enum, so all callers share one set of maps, sets and store.
 */
public enum EngineFileCacheManager {
    INSTANCE;
    /**
     * Suffix that turns a product id into its version key, e.g. "p1" becomes "p1pid_ver", so the
     * version entry never overwrites the product's file-key entry stored under "p1".
     */
    private static final String PID_VERSION_TAG = "pid_ver";
    private static String TAG = "dp_engine";
    private MMKVManager mFileManager;
    /**
     * File key to absolute path, a memory mirror of the entries putFilePath writes to
     * mFileManager.
     */
    private Map<String, String> mFilePathMap = new HashMap<>();
    /**
     * Product id to file key, also mirrored in mFileManager under the bare product id.
     */
    private Map<String, String> mFileKeyMap = new HashMap<>();
    /**
     * Ids recorded by putFilePath in this process; checkDpFile skips them, and checkFile drops one
     * again when its file is gone.
     */
    private Set<String> mProductIdSet = new CopyOnWriteArraySet<>();
    /**
     * An id left here is skipped by checkDpFile and checkFile until clearCache runs, so every
     * query and download outcome below removes it.
     */
    private Set<String> mProductIdCheckSet = new CopyOnWriteArraySet<>();

    /**
     * A failure is only logged, and mFileManager then stays null.
     */
    EngineFileCacheManager() {
        try {
            mFileManager = MatterMmkvFactory.createEngineFileManager();
        } catch (Throwable e) {
            // TAG is not yet initialized while the enum constant is being constructed
            L.e("dp_engine", "init MMKVManager failed: " + e);
        }
    }

    /**
     * productIdInfo is the JSON array text of one batch built by checkDpFile, and productIdSet
     * holds that batch's ids; an empty request, an error or an empty reply releases the whole
     * batch.
     */
    private void checkDpFileInfo(@NonNull String productIdInfo, @NonNull Set<String> productIdSet) {
        if (TextUtils.isEmpty(productIdInfo)) {
            L.i(TAG, "productIdInfo is empty");
            mProductIdCheckSet.removeAll(productIdSet);
            return;
        }
        new DpFileInfoBusiness().queryDpFileInfo(productIdInfo, new IThingDataCallback<ArrayList<ProductCloudFileBean>>() {

            @Override
            public void onSuccess(ArrayList<ProductCloudFileBean> result) {
                if (result == null || result.isEmpty()) {
                    mProductIdCheckSet.removeAll(productIdSet);
                    return;
                }
                L.i(TAG, String.format("result=%s", JSON.toJSONString(result)));
                for (ProductCloudFileBean bean : result) {
                    if (bean != null && !TextUtils.isEmpty(bean.getUrl()) && !TextUtils.isEmpty(bean.getName())) {
                        // The file key is the name up to its last underscore, e.g. "abc_v2.json"
                        // gives "abc".
                        String fileName = bean.getName().substring(0, bean.getName().lastIndexOf("_"));
                        String url = bean.getUrl();
                        String productId = bean.getProductId();
                        String latestVersion = bean.getLatestVersion();
                        // Version last saved by putFilePath for this product, or null if none was
                        // saved.
                        String cacheDpFileVersion = mFileManager.getString(productId + PID_VERSION_TAG, null);
                        // no upgrade needed and a file key is already recorded, skip checking
                        if (!bean.isNeedUpgrade() && mFileKeyMap.get(productId) != null) {
                            mProductIdCheckSet.remove(productId);
                            continue;
                        }

                        // Download is skipped only when the saved version equals the cloud's
                        // latest and the file is still on disk; saved "1.0", latest "1.0" with the
                        // file deleted still downloads.
                        boolean fileMissing = isFileMissing(productId);
                        if (TextUtils.equals(latestVersion, cacheDpFileVersion) && !fileMissing) {
                            mProductIdCheckSet.remove(productId);
                            continue;
                        }
                        // The id stays in the check set while downloading; the listener releases
                        // it on finish or error.
                        startDownloadFile(productId, fileName, url, getCacheDirectory(), bean.getSize(),
                                latestVersion);
                    }
                }
                // Ids the reply has no bean for would otherwise stay marked as checking, so they
                // are released here.
                for (String pid : productIdSet) {
                    boolean isFind = false;
                    for (ProductCloudFileBean fileBean : result) {
                        if (fileBean != null && TextUtils.equals(pid, fileBean.getProductId())
                                && !TextUtils.isEmpty(fileBean.getUrl()) && !TextUtils.isEmpty(fileBean.getName())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        mProductIdCheckSet.remove(pid);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mProductIdCheckSet.removeAll(productIdSet);
            }
        });
    }

    private void clearCheckRecordCache() {
        if (mProductIdCheckSet != null) {
            mProductIdCheckSet.clear();
        }
        if (mProductIdSet != null) {
            mProductIdSet.clear();
        }
    }

    /**
     * synchronized so two callers cannot both pass the contains check for the same id and query it
     * twice.
     */
    public synchronized void checkDpFile(Set<String> dpSdkIdSet) {
        if (dpSdkIdSet.size() == 0) {
            return;
        }
        // Every id in this call is sent with the same engine version.
        String engineVersion = ThingMatterController.INSTANCE.getDpEngineVersion();
        final int step = 20;
        JSONArray jsonArray = new JSONArray();
        for (String pid : dpSdkIdSet) {
            // Skipping recorded and in-flight ids means repeated calls send at most one query per
            // id.
            if (mProductIdSet.contains(pid) || mProductIdCheckSet.contains(pid)) {
                L.i(TAG, "The json file of the current device has been downloaded or checking");
                continue;
            }

            // Marked before the request is sent, so a checkFile call arriving meanwhile returns
            // early.
            mProductIdCheckSet.add(pid);
            String cacheDpFileVersion = mFileManager.getString(pid + PID_VERSION_TAG,
                    null);
            JSONObject jsonnObj = new JSONObject();
            jsonnObj.put("productId", pid);
            jsonnObj.put("engineVersion", engineVersion);
            jsonnObj.put("version", cacheDpFileVersion);
            jsonArray.add(jsonnObj);
        }
        int allPidSize = jsonArray.size();
        if (allPidSize > 0) {
            // Batches are [i, i+20); for 45 new ids that is 0–19, 20–39 and 40–44, so three
            // queries.
            for (int i = 0; i < allPidSize; i += step) {
                JSONArray pidArray = new JSONArray();
                // A separate set per batch lets each callback release only its own ids.
                Set<String> productIdSet = new CopyOnWriteArraySet<>();
                for (int j = i; j < Math.min(i + step, allPidSize); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    pidArray.add(object);
                    String productId = object.getString("productId");
                    if (!TextUtils.isEmpty(productId)) {
                          productIdSet.add(productId);
                    }
                }
                checkDpFileInfo(pidArray.toJSONString(), productIdSet);
            }
        }
    }

    /**
     * Rechecks one product, and only when no file for it is found on disk.
     */
    public void checkFile(@Nullable String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        if (mProductIdCheckSet.contains(productId)) {
            L.i(TAG, "checkFile The current device is checking");
            return;
        }
        if (!isFileMissing(productId)) {
            L.i(TAG, "checkFile The current device has been downloaded");
            return;
        }
        // Drops the stale downloaded mark, which would otherwise make checkDpFile skip the id.
        if (mProductIdSet.remove(productId)) {
            L.w(TAG, "checkFile marked downloaded but file is missing, recheck: " + productId);
        }
        Set<String> dpSdkIdSet = new CopyOnWriteArraySet<>();
        dpSdkIdSet.add(productId);
        checkDpFile(dpSdkIdSet);
    }

    /**
     * Missing means no recorded key, no recorded path for that key, or a path that is no longer an
     * existing regular file.
     */
    private boolean isFileMissing(@Nullable String productId) {
        if (TextUtils.isEmpty(productId)) {
            return true;
        }
        String fileName = getFileKey(productId);
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }
        String filePath = getFilePathByFileKey(fileName);
        return TextUtils.isEmpty(filePath);
    }

    /**
     * A new downloader is made per file; filePath is the cache directory, and the listener
     * receives the final path.
     */
    private void startDownloadFile(String productId, String fileName, String url, String filePath, long size, String latestVersion) {
        OkHttpDownloader httpDownloader = new OkHttpDownloader(ThingSmartSdk.getApplication());
        httpDownloader.setListener(new IDownloader.OnDownloaderListener() {
            @Override
            public void onDownloadError(int errorCode, String msg) {
                L.e(TAG, "OkHttpDownloader Download FirmwareFile Error,code:" + errorCode + ",msg:" + msg);
                mProductIdCheckSet.remove(productId);
            }

            @Override
            public void onDownloadFinish(String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    L.i(TAG, "filePath=" + filePath + " fileName= " + fileName + " latestVersion=" + latestVersion);
                    // Recorded before the controller is notified, so its lookups through
                    // getFileKey and getFilePathByFileKey see the new file.
                    putFilePath(productId, fileName, filePath, latestVersion);
                    mProductIdCheckSet.remove(productId);
                    ThingMatterController.INSTANCE.onEngineFileReady(productId);
                } else {
                    mProductIdCheckSet.remove(productId);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

        });
        httpDownloader.download(url, filePath, size);
    }

    /**
     * Looks in memory first, then the store, and returns null when the stored path no longer
     * exists on disk, so a deleted file reads as missing.
     */
    @Nullable
    public String getFilePathByFileKey(@NonNull String fileKey) {
        if (TextUtils.isEmpty(fileKey)) {
            return null;
        }
        String filePath = mFilePathMap.get(fileKey);
        if (TextUtils.isEmpty(filePath)) {
            filePath = mFileManager.getString(fileKey, null);
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (!isFileExist(filePath)) {
            return null;
        }
        return filePath;
    }

    /**
     * Looks in memory first, then the store; a value found in the store is not copied into
     * mFileKeyMap.
     */
    @Nullable
    public String getFileKey(@NonNull String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        String fileName = mFileKeyMap.get(productId);
        if (TextUtils.isEmpty(fileName)) {
            fileName = mFileManager.getString(productId, null);
        }
        return fileName;
    }

    /**
     * Writes up to three store entries, each only when its own parts are non-empty;
     * ("p1","abc","/d/abc","1.0") stores abc→/d/abc, p1→abc and p1pid_ver→1.0.
     */
    public void putFilePath(@NonNull String productId, @NonNull String fileName, @NonNull String filePath, @NonNull String latestVersion) {
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
            mFilePathMap.put(fileName, filePath);
            mFileManager.putString(fileName, filePath);
        }
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(fileName)) {
            mFileKeyMap.put(productId, fileName);
            mFileManager.putString(productId, fileName);
            // From now on checkDpFile skips this id.
            mProductIdSet.add(productId);
        }
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(latestVersion)) {
            mFileManager.putString(productId + PID_VERSION_TAG, latestVersion);
        }
    }

    private boolean isFileExist(@NonNull String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // A directory at the path does not count as a file.
        return file.exists() && file.isFile();
    }

    /**
     * Appends "dp_engine" and a trailing separator to the base directory; the fixed path is used
     * only when no base is found.
     */
    private static String getCacheDirectory() {
        String dir = getThingCacheDirectory();
        if (TextUtils.isEmpty(dir)) {
            return "/sdcard/dp_engine";
        }
        dir = dir + File.separator + "dp_engine" + File.separator;
        return dir;
    }

    /**
     * Returns the base saved in preferences; otherwise it takes the app's files directory, saves
     * it for later calls and returns it, or returns empty when that is also empty.
     */
    private static String getThingCacheDirectory() {
        String internal = PreferencesUtil.getString("thing_cache_internal_directory");
        if (!TextUtils.isEmpty(internal)) {
            return internal;
        }
        String path = ThingSmartSdk.getApplication().getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            PreferencesUtil.set("thing_cache_internal_directory", path);
        } else {
            return "";
        }
        return path;
    }

    /**
     * release cache
     */
    public void clearCache() {
        // This also wipes the persistent store, so saved versions and keys are lost and the next
        // check downloads every product again.
        if (mFileManager != null) {
            mFileManager.clear();
        }
        if (mFilePathMap != null) {
            mFilePathMap.clear();
        }
        if (mFileKeyMap != null) {
            mFileKeyMap.clear();
        }
        if (mProductIdSet != null) {
            mProductIdSet.clear();
        }
        if (mProductIdCheckSet != null) {
            mProductIdCheckSet.clear();
        }
    }
}
