/*
 * Stores and reads string values by key, always through the StorageMap instance that
 * getUniContext() leads to. Each public operation comes in two forms. The callback form posts its
 * outcome through PluginResultHelper to onSuccess or onError. The Sync form returns a
 * ThingPluginResult built by the same helper, and both forms share the private helpers that do the
 * work. Writes go through the check-and-store helpers, which measure values in UTF-8 bytes against
 * a 1 MiB per-value limit and a 10 MiB total limit, refuse keys that start with "STAMP_", and
 * store only after every check has passed. Single-key reads, removals, clearing and the storage
 * report call StorageMap directly and have no error path.
 */
package com.calverex.smart.plugin.tunistoragemanager;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.PluginResultHelper;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunistoragemanager.bean.BatchGetStorageBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.BatchGetStorageCallback;
import com.calverex.smart.plugin.tunistoragemanager.bean.BatchSetStorageBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageCallback;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageInfoBean;
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageKeyBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseUniPlugin;
import unnamed.PluginContext;
import unnamed.StorageMap;
import unnamed.Tracer;

/**
 * Holds no storage state of its own: every method looks up StorageMap on each call, so the stored
 * data lives behind that lookup. The two size limits are static constants, read by the write
 * checks and by the storage report.
 */
public class TUNIStorageManager extends BaseUniPlugin implements ITUNIStorageManagerSpec {

    /**
     * 单个数据最大限制
     */
    private static final int SINGLE_DATA_SIZE_LIMIT = 1 * 1024 * 1024;

    /**
     * 总体存储空间最大限制
     */
    private static final int TOTAL_DATA_SIZE_LIMIT = 10 * 1024 * 1024;

    public TUNIStorageManager(PluginContext pUniContext) {
        super(pUniContext);
    }

    /**
     * Callback form of the batch read. An empty keyList is rejected with INCORRECT_PARAM through
     * onError; otherwise one BatchGetStorageCallback holding a value for every requested key is
     * posted. A null keyList is not guarded and would throw NullPointerException at the isEmpty
     * call, before either callback runs.
     */
    @Override
    public void batchGetStorage(@NonNull BatchGetStorageBean param, ITUNIChannelCallback<ThingPluginResult<BatchGetStorageCallback>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        // An empty list is an error rather than an empty result, so callers never receive a
        // zero-length dataList from this method. The return keeps the success post below from also
        // running.
        if (param.keyList.isEmpty()) {
            PluginResultHelper.postError(onError, TUNIPluginError.INCORRECT_PARAM, "keyList is empty");
            return;
        }
        // Every key yields an entry, missing keys included: with keys ["a", "b"] and only "a"
        // stored, the posted list is [value of a, ""].
        PluginResultHelper.postSuccess(onSuccess, getBatchGetStorageCallback(param));
    }

    /**
     * Same rules as batchGetStorage, but the result is returned instead of posted. An empty
     * keyList yields an INCORRECT_PARAM error result; anything else yields a success result
     * wrapping the list built by getBatchGetStorageCallback.
     */
    @Override
    public ThingPluginResult batchGetStorageSync(@NonNull BatchGetStorageBean param) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        // Mirrors the callback check with the same code and the same "keyList is empty" text, so
        // both forms fail identically on an empty list.
        if (param.keyList.isEmpty()) {
            ThingPluginResult result = PluginResultHelper.errorResult(TUNIPluginError.INCORRECT_PARAM, "keyList is empty");
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            return result;
        }
        // The values are read before the result is wrapped, so the returned object carries the
        // strings that were stored at this moment; a later write replaces stored values, not the
        // strings already in this list.
        ThingPluginResult result = PluginResultHelper.successResult(getBatchGetStorageCallback(param));
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        return result;
    }

    /**
     * Callback form of the batch write. All validation and storing happen in
     * checkBatchDataSizeAndSetStorage, and this method only routes its answer: null means every
     * pair was stored, and a non-null pair supplies the error code and message for onError.
     */
    @Override
    public void batchSetStorage(@NonNull BatchSetStorageBean param, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        // Either all entries are written or none are, because the helper finishes every check
        // before its first putValue. An error here therefore leaves the stored data as it was.
        Pair<TUNIPluginError, String> errorPair = checkBatchDataSizeAndSetStorage(param);
        if (errorPair != null) {
            PluginResultHelper.postError(onError, errorPair.first, errorPair.second);
        } else {
            PluginResultHelper.postEmptySuccess(onSuccess);
        }
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
    }

    /**
     * Sync twin of batchSetStorage with identical rules. The error branch builds its result from
     * the same error pair, and a success carries no payload.
     */
    @Override
    public ThingPluginResult batchSetStorageSync(@NonNull BatchSetStorageBean param) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        // When the helper returns null it has already written the values, so building the result
        // is the last step.
        Pair<TUNIPluginError, String> errorPair = checkBatchDataSizeAndSetStorage(param);
        if (errorPair != null) {
            ThingPluginResult result = PluginResultHelper.errorResult(errorPair.first, errorPair.second);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            return result;
        } else {
            ThingPluginResult result = PluginResultHelper.emptySuccessResult();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            return result;
        }
    }


    /**
     * Empties the whole store with clearAll and then posts an empty success. onError is never
     * invoked, because nothing here checks for a failure.
     */
    @Override
    public void clearStorage(ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        StorageMap.getInstance(getUniContext()).clearAll();
        // Success is posted only after clearAll has returned, so a caller that sees success knows
        // the clear has already run.
        PluginResultHelper.postEmptySuccess(onSuccess);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
    }


    /**
     * Sync form of clearStorage: the same clearAll call, followed by an empty success result.
     */
    @Override
    public ThingPluginResult clearStorageSync() {
        StorageMap.getInstance(getUniContext()).clearAll();
        ThingPluginResult result = PluginResultHelper.emptySuccessResult();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        return result;
    }


    /**
     * Reads one key and posts it wrapped in a StorageCallback. The batch read substitutes "" for
     * absent keys; this method uses getValue directly, so callback.data is exactly what StorageMap
     * returns for the key, with no default applied. A null bean would throw NullPointerException
     * when its key field is read.
     */
    @Override
    public void getStorage(StorageKeyBean uniStorageKeyBean, ITUNIChannelCallback<ThingPluginResult<StorageCallback>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        String data = StorageMap.getInstance(getUniContext()).getValue(uniStorageKeyBean.key);
        StorageCallback callback = new StorageCallback();
        callback.data = data;
        // Always posts success: an absent key is not turned into an error, and this method never
        // uses onError.
        PluginResultHelper.postSuccess(onSuccess, callback);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
    }


    /**
     * Builds the report through the private getStorageInfo() overload and posts it as a success;
     * this form has no error outcome.
     */
    @Override
    public void getStorageInfo(ITUNIChannelCallback<ThingPluginResult<StorageInfoBean>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        PluginResultHelper.postSuccess(onSuccess, getStorageInfo());
    }

    /**
     * Sync form: wraps the same report in a success result. currentSize and limitSize are both in
     * kilobytes, so a caller can compare them directly.
     */
    @Override
    public ThingPluginResult getStorageInfoSync() {
        ThingPluginResult result = PluginResultHelper.successResult(getStorageInfo());
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        return result;
    }

    /**
     * Sync twin of getStorage: the same getValue lookup with no default, wrapped in a success
     * result.
     */
    @Override
    public ThingPluginResult getStorageSync(StorageKeyBean uniStorageKeyBean) {
        StorageCallback callback = new StorageCallback();
        callback.data = StorageMap.getInstance(getUniContext()).getValue(uniStorageKeyBean.key);
        return PluginResultHelper.successResult(callback);
    }


    /**
     * Removes one key and posts an empty success. No "STAMP_" check precedes the removal, so it is
     * applied to whatever key string the caller passes.
     */
    @Override
    public void removeStorage(StorageKeyBean uniStorageKeyBean, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        StorageMap.getInstance(getUniContext()).removeValue(uniStorageKeyBean.key);
        PluginResultHelper.postEmptySuccess(onSuccess);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
    }


    /**
     * Sync twin of removeStorage: the same single removeValue call, with no error path.
     */
    @Override
    public ThingPluginResult removeStorageSync(StorageKeyBean uniStorageKeyBean) {
        StorageMap.getInstance(getUniContext()).removeValue(uniStorageKeyBean.key);
        return PluginResultHelper.emptySuccessResult();
    }


    /**
     * Callback form of the single write. checkDataSizeAndSetStorage checks the key prefix and the
     * sizes and stores the value when all pass, returning null; any non-null pair goes to onError
     * as code and message.
     */
    @Override
    public void setStorage(StorageDataBean uniStorageDataBean, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        // The value is already stored when onSuccess is posted. On an error nothing was written,
        // because every return in the helper before putValue is an error return.
        Pair<TUNIPluginError, String> errorPair = checkDataSizeAndSetStorage(uniStorageDataBean);
        if (errorPair != null) {
            PluginResultHelper.postError(onError, errorPair.first, errorPair.second);
        } else {
            PluginResultHelper.postEmptySuccess(onSuccess);
        }
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
    }

    /**
     * Sync twin of setStorage: the error pair becomes an error result, and null becomes an empty
     * success result.
     */
    @Override
    public ThingPluginResult setStorageSync(StorageDataBean uniStorageDataBean) {
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Pair<TUNIPluginError, String> errorPair = checkDataSizeAndSetStorage(uniStorageDataBean);
        if (errorPair != null) {
            ThingPluginResult result = PluginResultHelper.errorResult(errorPair.first, errorPair.second);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            return result;
        } else {
            ThingPluginResult result = PluginResultHelper.emptySuccessResult();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.traceCode(0);
            Tracer.trace();
            Tracer.trace();
            Tracer.traceCode(0);
            return result;
        }
    }


    /**
     * 批量获取存储数据
     *
     * @return 按 key 顺序排列的数据列表
     */
    private BatchGetStorageCallback getBatchGetStorageCallback(BatchGetStorageBean param) {
        // Looked up once and reused for every key in the loop.
        StorageMap storageMap = StorageMap.getInstance(getUniContext());
        BatchGetStorageCallback batchGetStorageCallback = new BatchGetStorageCallback();

        List<String> dataList = new ArrayList<>();
        // Walks the list in order and adds exactly one entry per key, so duplicates produce
        // duplicate entries: keys ["a", "a", "b"] give three values.
        for (String key : param.keyList) {
            // The "" default keeps an absent key from leaving a gap or a null in the list. As a
            // result, a stored empty string and an absent key look the same to the caller.
            String data = storageMap.getValueOrDefault(key, "");
            dataList.add(data);
        }
        batchGetStorageCallback.dataList = dataList;
        return batchGetStorageCallback;
    }

    /**
     * 获取存储空间信息
     *
     * @return 存储空间信息
     */
    private StorageInfoBean getStorageInfo() {
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        // All three fields come from one StorageMap lookup made at call time, so the report
        // reflects the store as it is when this runs.
        StorageMap storageMap = StorageMap.getInstance(getUniContext());
        StorageInfoBean info = new StorageInfoBean();
        info.keys = storageMap.getKeys();
        // The long total is divided first, then cast to int, and integer division truncates: 1,500
        // bytes reports 1, and anything under 1,024 bytes reports 0.
        info.currentSize = (int) (storageMap.getTotalSize() / 1024);
        // TOTAL_DATA_SIZE_LIMIT is 10 * 1024 * 1024 = 10,485,760 bytes, so limitSize is always
        // 10,240, in the same unit as currentSize.
        info.limitSize = TOTAL_DATA_SIZE_LIMIT / 1024;
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceCode(0);
        Tracer.traceCode(0);
        Tracer.trace();
        Tracer.traceCode(0);
        return info;
    }

    /**
     * 批量检查数据的大小是否符合要求，并且保存数据
     *
     * @param param batchSetStorage param
     * @return 检查结果
     */
    private Pair<TUNIPluginError, String> checkBatchDataSizeAndSetStorage(BatchSetStorageBean param) {
        // An empty kvList is rejected before any lookup. A null kvList would throw
        // NullPointerException at this call instead of returning an error pair.
        if (param.kvList.isEmpty()) {
            return Pair.create(TUNIPluginError.INCORRECT_PARAM, "kvList is empty");
        }

        StorageMap storageMap = StorageMap.getInstance(getUniContext());
        // The stored total is read once before the loop, so the whole batch is judged against a
        // single starting size.
        long totalDataSize = storageMap.getTotalSize();
        // Accumulates the net change in bytes the batch would cause; it goes negative when entries
        // shrink existing values.
        long totalSize = 0;
        // Byte size of the latest entry seen for each key in this batch.
        Map<String, Long> batchSizes = new HashMap<>();

        // The first pass only validates. It returns on the first bad entry and writes nothing,
        // which makes the batch all-or-nothing.
        for (StorageDataBean uniStorageDataBean : param.kvList) {
            // One null entry fails the whole batch, even if every other entry is valid.
            if (uniStorageDataBean == null) {
                return Pair.create(TUNIPluginError.INCORRECT_PARAM, "kvList contains invalid data");
            }

            String key = uniStorageDataBean.key;
            // Keys starting with "STAMP_" are refused. The test is case-sensitive, so "stamp_x"
            // passes. A null key would throw NullPointerException here rather than return an error
            // pair.
            if (key.startsWith("STAMP_")) {
                return Pair.create(TUNIPluginError.INCORRECT_PARAM, "key cannot start with 'STAMP_', it is reserved for internal use");
            }

            String data = uniStorageDataBean.data;
            // Size counts the UTF-8 bytes of the value, not its characters, and the key's length
            // is not counted: "é" is one character but two bytes.
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            long dataSize = bytes.length;
            // The per-value limit is 1,048,576 bytes. A value of exactly that size passes; one
            // more byte fails and stops the batch here.
            if (dataSize > SINGLE_DATA_SIZE_LIMIT) {
                return Pair.create(TUNIPluginError.INCORRECT_PARAM, "the maximum size limit is 1M of the key's value");
            }
            // The size of a value already stored under the key is subtracted: writing 300 bytes
            // over a 1,000-byte value adds -700. A key listed more than once counts only its
            // last entry: a key holding 1,000 bytes that is listed twice, with 300 and 400 bytes,
            // adds -600 in total.
            Long earlierSize = batchSizes.put(key, dataSize);
            if (earlierSize != null) {
                totalSize -= earlierSize;
            } else {
                String oldData = storageMap.getValue(key);
                if (oldData != null) {
                    byte[] oldBytes = oldData.getBytes(StandardCharsets.UTF_8);
                    dataSize -= oldBytes.length;
                }
            }
            totalSize += dataSize;
        }

        // The total is checked once for the whole batch. With 10,000,000 bytes stored and a net
        // change of +600,000, the sum is 10,600,000, which exceeds 10,485,760, so nothing is
        // written. A negative net change only lowers the sum.
        if (totalDataSize + totalSize > TOTAL_DATA_SIZE_LIMIT) {
            return Pair.create(TUNIPluginError.INCORRECT_PARAM, "the maximum size limit is 10M of the total key's value");
        }

        // The second pass writes in list order and runs only after every entry has passed, so no
        // null entry or reserved key reaches putValue. For a key listed twice, the later entry is
        // written last.
        for (StorageDataBean uniStorageDataBean : param.kvList) {
            String key = uniStorageDataBean.key;
            String data = uniStorageDataBean.data;
            storageMap.putValue(key, data);
        }

        // null is the success signal that both batchSetStorage forms test for.
        return null;
    }

    /**
     * 检查数据的大小是否符合要求，并且保存数据
     *
     * @param uniStorageDataBean setStorage param
     * @return 检查结果
     */
    private Pair<TUNIPluginError, String> checkDataSizeAndSetStorage(StorageDataBean uniStorageDataBean) {
        // Single-value counterpart of the batch check, with the same prefix, per-value and total
        // rules.
        String key = uniStorageDataBean.key;
        // Same reserved-prefix rule as the batch path. A null bean or a null key would throw
        // NullPointerException before any error pair is built.
        if (key.startsWith("STAMP_")) {
            return Pair.create(TUNIPluginError.INCORRECT_PARAM, "key cannot start with 'STAMP_', it is reserved for internal use");
        }

        String data = uniStorageDataBean.data;
        // Measured in UTF-8 bytes, as in the batch path, so the same string costs the same either
        // way.
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        long dataSize = bytes.length;
        // Values over 1,048,576 bytes are rejected before the total is consulted.
        if (dataSize > SINGLE_DATA_SIZE_LIMIT) {
            return Pair.create(TUNIPluginError.INCORRECT_PARAM, "the maximum size limit is 1M of the key's value");
        }
        // As in the batch check, a value already stored under this key is replaced, so its bytes
        // are subtracted: with 10,400,000 bytes stored, a new 100,000-byte key gives 10,500,000,
        // which exceeds 10,485,760 and is refused, while rewriting a 100,000-byte value is not.
        String oldData = StorageMap.getInstance(getUniContext()).getValue(key);
        if (oldData != null) {
            dataSize -= oldData.getBytes(StandardCharsets.UTF_8).length;
        }
        long totalSize = StorageMap.getInstance(getUniContext()).getTotalSize() + dataSize;
        if (totalSize > TOTAL_DATA_SIZE_LIMIT) {
            return Pair.create(TUNIPluginError.INCORRECT_PARAM, "the maximum size limit is 10M of the total key's value");
        }

        // Reached only when every check has passed. getInstance is called again here rather than
        // reusing the lookup from the total check.
        StorageMap.getInstance(getUniContext()).putValue(key, data);
        // null tells setStorage and setStorageSync that the value has been stored.
        return null;

    }
}
