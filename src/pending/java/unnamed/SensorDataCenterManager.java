/*
 * Keeps one device's sensor data in step and answers queries from the local store. A single
 * background run loads temperature and humidity from the cloud and readings from the device, and
 * reports through a shared sync controller. startSyncData registers every caller's callback but
 * lets only one run go at a time. The run reports the store's latest-time map after the local
 * load, after the cloud step, and at the end. After onExit, queries return null, sync requests are
 * ignored, and the executor, syncers, cache and store are torn down once.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.sensor.dataCenter.core.IThingSensorDataCenter;
import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SensorDataCenterManager implements IThingSensorDataCenter {
    /**
     * Collects callbacks and is passed to both syncers, so progress from every source reaches the
     * same registered callers.
     */
    private final SensorSyncController syncController = new SensorSyncController();
    private final LocalDataStore localStore;
    private final TaskExecutor taskExecutor;
    private final MemoryCache2 memoryCache;
    private final CloudDataSyncer cloudSyncer;
    private final DeviceDataSyncer deviceSyncer;
    /**
     * Is true while a sync run is queued or executing; the finished run's finally block sets it
     * back to false.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Is set exactly once by onExit and checked at the start of both public entry points.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final String devId;

    /**
     * Both syncers are given the same executor, store and cache, so cloud and device results land
     * in one local store.
     */
    public SensorDataCenterManager(Context context, String devId) {
        SensorLogger.debug("ThingSensorDataCenter--ThingSensorDataCenterManager init devId=" + devId);
        this.devId = devId;
        taskExecutor = new TaskExecutor();
        memoryCache = new MemoryCache2();
        localStore = new LocalDataStore(context, devId);
        cloudSyncer = new CloudDataSyncer(devId, taskExecutor, localStore, memoryCache);
        deviceSyncer = new DeviceDataSyncer(devId, taskExecutor, localStore, memoryCache);
    }

    @Override
    public QueryResult queryData(DataType2 dataType, long startTime, long endTime, List<Long> filterVal) {
        // After onExit this returns null rather than an empty result, so callers must handle null.
        if (destroyed.get()) {
            SensorLogger.log("ThingSensorDataCenter", "query data destroy type: " + dataType + " startTime: " + startTime + " endTime:" + endTime);
            return null;
        }
        long start = SystemClock.elapsedRealtimeNanos();
        SensorLogger.log("ThingSensorDataCenter", "query data type: " + dataType + " startTime: " + startTime + " endTime:" + endTime);
        QueryResult queryData = localStore.queryData(dataType, startTime, endTime, filterVal);
        long cost = SystemClock.elapsedRealtimeNanos() - start;
        // The elapsed nanoseconds are divided by nanoseconds per millisecond, so 2,500,000 ns is
        // logged as 2.5.
        SensorLogger.log("ThingSensorDataCenter", "query data type: " + dataType + " cost:" + cost * 1.0f / TimeUnit.MILLISECONDS.toNanos(1));
        return queryData;
    }

    @Override
    public void startSyncData(int splitTime, RequestDataCallback callback) {
        SensorLogger.debug("ThingSensorDataCenter--startSyncDataWithMemoryCache isRunning=" + running.get() + " isDestroy=" + destroyed.get());
        if (destroyed.get()) {
            SensorLogger.debug("ThingSensorDataCenter--startSyncDataWithMemoryCache destroy");
            return;
        }
        // The callback is added before the running check, so a caller who arrives during an active
        // run is still notified by that run.
        syncController.addCallback(callback);
        // Only the caller that flips running from false to true starts a run; the others return
        // here and rely on the callback added above.
        if (!running.compareAndSet(false, true)) {
            SensorLogger.debug("ThingSensorDataCenter--startSyncDataWithMemoryCache isLoadSdkAndCloudRunning");
            return;
        }
        // The syncers are prepared and the split time is set on the calling thread, before the
        // task is queued.
        cloudSyncer.prepare();
        deviceSyncer.prepare();
        memoryCache.setSplitTime(splitTime);
        taskExecutor.execute(new Runnable() {
            // Two cloud requests (temperature and humidity) and one device request
            final CountDownLatch cloudLatch = new CountDownLatch(2);
            // Is counted down once by the device syncer's single request.
            final CountDownLatch deviceLatch = new CountDownLatch(1);
            // Is overwritten by the device wait, so at finish it holds the device result, or false
            // if an exception came before any wait.
            boolean awaitSuccess;

            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                SensorLogger.debug("ThingSensorDataCenter--\ud83d\udd59 startSyncDataWithMemoryCache " + " start");
                try {
                    String key = "SENSOR_DATA_SPLIT_TIME_" + SensorDataCenterManager.this.devId;
                    String savedTime = PreferencesUtil.getString(key);
                    String newTime = String.valueOf(splitTime);
                    // A saved split time that differs from the new one rewrites the key and clears
                    // the stored data. A missing saved value stores the new one without clearing.
                    if (savedTime != null && !savedTime.equals(newTime)) {
                        SensorLogger.debug("ThingSensorDataCenter--clear db data because of splitTime change old:" + savedTime + " new:" + newTime);
                        PreferencesUtil.set(key, newTime);
                        SensorDataCenterManager.this.localStore.clearData();
                    } else if (savedTime == null) {
                        PreferencesUtil.set(key, newTime);
                    }

                    Map<DataType2, Long> localMap = SensorDataCenterManager.this.localStore.getLatestTimeMap();
                    // Callers get the newest stored timestamps per type before any network result
                    // arrives.
                    SensorDataCenterManager.this.syncController.onLocalDataLoaded(localMap);

                    SensorDataCenterManager.this.cloudSyncer.requestData(cloudLatch, DataType2.TEM, syncController);
                    SensorDataCenterManager.this.cloudSyncer.requestData(cloudLatch, DataType2.HUM, syncController);
                    SensorDataCenterManager.this.deviceSyncer.requestData(deviceLatch, syncController);

                    // This waits up to 20 minutes for both cloud requests to count down and
                    // returns false on timeout. The post-cloud map is reported only when both
                    // finished.
                    this.awaitSuccess = cloudLatch.await(20, TimeUnit.MINUTES);
                    SensorLogger.debug("ThingSensorDataCenter--startSyncDataWithMemoryCache cloud data mIsAwaitSuccess:" + this.awaitSuccess);
                    if (this.awaitSuccess) {
                        Map<DataType2, Long> cloudMap = SensorDataCenterManager.this.localStore.getLatestTimeMap();
                        SensorDataCenterManager.this.syncController.onCloudDataLoaded(cloudMap);
                    }

                    this.awaitSuccess = deviceLatch.await(20, TimeUnit.MINUTES);
                    SensorLogger.debug("ThingSensorDataCenter--startSyncDataWithMemoryCache device data mIsAwaitSuccess:" + this.awaitSuccess);
                    // finishSync runs after the device wait whether or not it timed out, but is
                    // skipped if an exception was thrown earlier.
                    SensorDataCenterManager.this.deviceSyncer.finishSync();
                } catch (Exception error) {
                    error.printStackTrace();
                    SensorLogger.error(
                            "ThingSensorDataCenter--\u274c\u274c\u274c\u274c  startSyncDataWithMemoryCache " + " InterruptedException "  + " errMsg=" + error.getLocalizedMessage());
                } finally {
                    try {
                        boolean allRequestFailed = SensorDataCenterManager.this.cloudSyncer.isAllRequestFailed();
                        boolean requestIsFailed = SensorDataCenterManager.this.deviceSyncer.isRequestFailed();
                        // Full data requires that not all cloud requests failed, that the device
                        // request did not fail, and that the last wait succeeded.
                        boolean isFullData = !allRequestFailed && !requestIsFailed && this.awaitSuccess;
                        SensorLogger.debug("ThingSensorDataCenter--startSyncDataWithMemoryCache "
                                + " isFullData=" + isFullData
                                + ",allRequestFailed=" + allRequestFailed
                                + ",requestIsFailed=" + requestIsFailed
                                + ",mIsAwaitSuccess=" + this.awaitSuccess);

                        boolean isShutdown = SensorDataCenterManager.this.taskExecutor.isShutdown();
                        SensorLogger.error("ThingSensorDataCenter--startSyncDataWithMemoryCache "
                                + " shutdown=" + isShutdown);

                        // When onExit has shut the executor down, the final report is skipped,
                        // since the controller has already been released.
                        if (!isShutdown) {
                            Map<DataType2, Long> finishMap = SensorDataCenterManager.this.localStore.getLatestTimeMap();
                            SensorDataCenterManager.this.syncController.onSyncFinished(false, isFullData, finishMap);
                        }

                        // Clearing the flag here lets the next startSyncData call start a new run.
                        SensorDataCenterManager.this.running.set(false);
                        SensorLogger.debug("ThingSensorDataCenter--\ud83d\udd59  startSyncDataWithMemoryCache "+ " expend time=" + (System.currentTimeMillis() - start) + "\uff0cisAwaitSuccess=" + this.awaitSuccess);
                    } catch (Exception e) {
                        SensorDataCenterManager.this.running.set(false);
                        e.printStackTrace();
                        // If building the final report throws, callers get an error finish with an
                        // empty map and no full-data claim.
                        SensorDataCenterManager.this.syncController.onSyncFinished(true, false, Collections.<DataType2, Long>emptyMap());
                        SensorLogger.error("ThingSensorDataCenter--\u274c\u274c\u274c\u274c " + " startSyncDataWithMemoryCache " + " errMsg=" + e.getLocalizedMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onExit() {
        SensorLogger.debug("ThingSensorDataCenter--onExit isDestroy=" + destroyed.get());
        // Only the first call tears down; repeated calls log and return.
        if (!destroyed.compareAndSet(false, true)) {
            SensorLogger.debug("ThingSensorDataCenter--onExit destroy");
            return;
        }
        running.set(false);
        syncController.release();
        if (taskExecutor != null) {
            // Shutting the executor down makes an in-flight run skip its final onSyncFinished
            // call.
            taskExecutor.shutdown();
        }
        if (cloudSyncer != null) {
            cloudSyncer.release();
        }
        if (deviceSyncer != null) {
            deviceSyncer.release();
        }
        if (memoryCache != null) {
            memoryCache.clear();
        }
        if (localStore != null) {
            localStore.close();
        }
    }
}
