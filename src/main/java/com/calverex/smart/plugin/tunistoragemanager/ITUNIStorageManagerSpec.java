/*
 * The storage calls that a mini app makes on its key-value storage: each in a callback form and a
 * Sync form that returns the outcome.
 */
package com.calverex.smart.plugin.tunistoragemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunistoragemanager.bean.BatchGetStorageBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.BatchGetStorageCallback;
import com.calverex.smart.plugin.tunistoragemanager.bean.BatchSetStorageBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageCallback;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageInfoBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageKeyBean;

/**
 * Every operation comes as a pair: a callback form that reports through onSuccess or onError, and
 * a Sync form that returns a ThingPluginResult for the caller to inspect.
 */
public interface ITUNIStorageManagerSpec {
    void batchGetStorage(BatchGetStorageBean param, ITUNIChannelCallback<ThingPluginResult<BatchGetStorageCallback>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    /**
     * The returned result carries no type parameter, so the caller must know to expect the values
     * for the keys in the order of param.keyList.
     */
    ThingPluginResult batchGetStorageSync(BatchGetStorageBean param);

    /**
     * Stores every key-value pair in param.kvList in one call.
     */
    void batchSetStorage(BatchSetStorageBean param, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    ThingPluginResult batchSetStorageSync(BatchSetStorageBean param);

    /**
     * Takes no parameter because it empties the mini app's whole storage.
     */
    void clearStorage(ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    ThingPluginResult clearStorageSync();

    void getStorage(StorageKeyBean param, ITUNIChannelCallback<ThingPluginResult<StorageCallback>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    ThingPluginResult getStorageSync(StorageKeyBean param);

    /**
     * Reports the keys and the used and allowed size, so a caller can check room before
     * setStorage.
     */
    void getStorageInfo(ITUNIChannelCallback<ThingPluginResult<StorageInfoBean>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    ThingPluginResult getStorageInfoSync();

    /**
     * Takes the same key bean as getStorage but deletes the entry instead of reading it.
     */
    void removeStorage(StorageKeyBean param, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    ThingPluginResult removeStorageSync(StorageKeyBean param);

    /**
     * Stores one string value under param.key.
     */
    void setStorage(StorageDataBean param, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    ThingPluginResult setStorageSync(StorageDataBean param);
}
