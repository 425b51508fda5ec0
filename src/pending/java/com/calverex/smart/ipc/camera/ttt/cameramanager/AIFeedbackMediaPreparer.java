package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
import com.calverex.smart.android.camera.sdk.bean.CloudDownloadConfig;
import com.calverex.smart.android.camera.sdk.bean.CloudDownloadParams;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.GlideBitmapLoadUtils;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MessageMediaExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.BitmapFileSaver;
import unnamed.Logger;

/**
 * AI反馈素材准备器：下载消息中的全部媒体（视频/图片），图片经本地 AI 模型处理，
 * 最终输出一组 thingfile:// URL（图片排在最前，其余保持枚举顺序）。
 * 一个实例对应一次「准备」，调用方可随时调用 {@link #cancel()} 取消。
 */
public class AIFeedbackMediaPreparer {

    private static final String TAG = "AIFeedbackMediaPreparer";

    /**
     * Failure codes passed to Callback.onFailure; a failed image AI pass passes the model's own
     * non-zero return code instead of one of these.
     */
    private static final int ERR_CREATE_DIR = 7001;
    private static final int ERR_VIDEO_PARAM = 7002;
    private static final int ERR_VIDEO_DOWNLOAD = 7003;
    private static final int ERR_NO_MEDIA = 7004;
    private static final int ERR_IMAGE_PROCESS = 7005;

    public static final int ERR_MESSAGE_NOT_FOUND = 7004;

    /**
     * Page size and scan cap used to find the message again: at most 500 / 50 = 10 pages are
     * requested before the run fails.
     */
    private static final int MSG_QUERY_LIMIT = 50;
    private static final int MSG_QUERY_MAX_COUNT = 500;

    /**
     * 已完成准备的记录：msgId -> 结果。
     */
    private static final Map<String, CacheEntry> recordCache = new ConcurrentHashMap<>();

    /**
     * 准备状态：NEW → RUNNING → SUCCEEDED/FAILED/CANCELED，进入终态后的回调均被丢弃。
     * 单实例只用一次。
     */
    private final AtomicReference<State> state = new AtomicReference<>(State.NEW);

    /** 守护 {@link #executor}（任务入队与置 null）。 */
    private final Object lock = new Object();

    /**
     * Application context, so the instance does not hold on to an Activity while asynchronous
     * downloads run.
     */
    private final Context appContext;
    /**
     * Root that toThingFileUrl makes every output path relative to; outputDir always lies under
     * it.
     */
    private final File baseDir;
    private final File outputDir;
    private final String deviceId;
    private final String msgId;
    /**
     * The caller's bean; applyAttachments overwrites its picture and video fields in place before
     * enumeration reads them.
     */
    private final CameraMessageBean message;
    private final IThingCloudVideo cloudVideo;
    private final IThingCloudCamera cloudCamera;

    /** 单线程执行器：图片任务在其上串行执行，按需创建。 */
    private ExecutorService executor;

    /** start 时传入的 taskId，随完成记录一起保存。 */
    private String taskId;

    private enum State {
        NEW,
        RUNNING,
        SUCCEEDED,
        FAILED,
        CANCELED
    }

    /**
     * Receives at most one outcome per run, on the thread that finished last: an SDK callback
     * thread for video items or the image executor thread. A cancel delivers neither method.
     */
    public interface Callback {

        void onSuccess(@NonNull List<String> urls);

        void onFailure(int errorCode, String message);
    }

    /**
     * 已完成准备的结果：taskId 与 urls。
     */
    public static final class PreparedResult {
        public final String taskId;
        public final List<String> urls;

        PreparedResult(String taskId, List<String> urls) {
            this.taskId = taskId;
            this.urls = urls;
        }
    }

    /**
     * 单条完成记录。
     */
    private static final class CacheEntry {
        final String taskId;
        final List<Integer> mediaTypes; // 完成瞬间的 type 序列，供复用时比对
        final List<String> fileNames;  // outputDir 内的文件名

        CacheEntry(String taskId, List<Integer> mediaTypes, List<String> fileNames) {
            this.taskId = taskId;
            this.mediaTypes = mediaTypes;
            this.fileNames = fileNames;
        }
    }

    /**
     * @param baseDir         缓存根目录。
     * @param cloudVideo      消息视频下载与图片 AI 处理通道。
     * @param cloudCamera     云视频下载通道。
     */
    public AIFeedbackMediaPreparer(@NonNull Context context,
                                   @NonNull File baseDir,
                                   @NonNull String deviceId,
                                   @NonNull String msgId,
                                   @NonNull CameraMessageBean message,
                                   @NonNull IThingCloudVideo cloudVideo,
                                   @NonNull IThingCloudCamera cloudCamera) {
        this.appContext = context.getApplicationContext();
        this.baseDir = baseDir;
        this.deviceId = deviceId;
        this.msgId = msgId;
        this.message = message;
        this.cloudVideo = cloudVideo;
        this.cloudCamera = cloudCamera;
        // outputDir depends only on baseDir and msgId, so two preparers for the same message share
        // one directory and one cache record.
        this.outputDir = buildOutputDir(baseDir, msgId);
    }

    /**
     * Rejects a download whose finish callback reports success but left no file or a zero-length
     * one.
     */
    private static boolean isNonEmptyFile(@NonNull File file) {
        return file.isFile() && file.length() > 0;
    }

    private boolean isRunning() {
        return state.get() == State.RUNNING;
    }

    private String toThingFileUrl(@NonNull File file) {
        String absolute = file.getAbsolutePath();
        String base = baseDir.getAbsolutePath();
        String rel = absolute.substring(base.length()); // 形如 "/ai_feedback/<msgId>/..."
        return "thingfile://tmp" + rel;
    }

    /**
     * 枚举消息中可下载的媒体项（按 media_sort_type 归类）。
     */
    private List<MediaItem> collectMediaItems() {
        List<MediaItem> items = new ArrayList<>();
        // The extractor yields one bean per attachment group. Beans with no Integer
        // media_sort_type are skipped, and so are sort types other than 0 to 4.
        for (CameraMessageBean bean : MessageMediaExtractor.extract(message, appContext, cloudVideo, null)) {
            Object cls = bean.getExtendParams() == null ? null : bean.getExtendParams().get("media_sort_type");
            if (!(cls instanceof Integer)) continue;
            // Sort type 4 becomes an image item (mediaType 3), 2 and 3 a URL video (2), 1 a
            // cloud-file item (0) and 0 a fileInfo item (1). From here on, the MediaItem
            // mediaType, not the sort type, drives dispatchMedia.
            switch ((Integer) cls) {
                case 4: {
                    items.add(MediaItem.image(bean.getAttachPics()));
                    break;
                }
                case 2:
                case 3: {
                    String[] cloudVidV2 = bean.getAttachVideos();
                    if (cloudVidV2 != null && cloudVidV2.length > 0) {
                        // Only the first video URL is used; an empty or null array adds no item.
                        items.add(MediaItem.video(cloudVidV2[0]));
                    }
                    break;
                }
                case 1: {
                    items.add(MediaItem.cloud(bean.getCloudVideoFiles()));
                    break;
                }
                case 0: {
                    items.add(MediaItem.fileInfo(bean.getCloudVideoFiles()));
                    break;
                }
            }
        }
        return items;
    }

    /**
     * Must be called once on a fresh instance. A second call, or a call after cancel, fails the
     * NEW to RUNNING swap and returns without any callback. The steps run in this order: create
     * outputDir, find the message again on the server, then enumerate and process.
     */
    public void start(@NonNull String taskId, @NonNull Callback callback) {
        this.taskId = taskId;

        if (!state.compareAndSet(State.NEW, State.RUNNING)) {
            return;
        }
        // Only a failed mkdirs on an absent directory is reported; an existing directory is reused
        // with whatever it already holds.
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            reportFailure(callback, AIFeedbackMediaPreparer.ERR_CREATE_DIR, "cannot create outputDir");
            return;
        }

        refreshUrls(callback, () -> enumerateMedia(callback));
    }

    /**
     * Calls onFresh only after the message has been found in the server list and its attachments
     * copied over. Otherwise the run fails with ERR_MESSAGE_NOT_FOUND and enumeration never
     * starts.
     */
    private void refreshUrls(@NonNull Callback callback, @NonNull Runnable onFresh) {
        long messageTimeMs = message.getTime();
        long[] timeRangeSec = timeWindow(messageTimeMs);
        Logger.info(TAG, "refresh attachment urls: msgId=" + msgId + ", window=["
                + timeRangeSec[0] + "," + timeRangeSec[1] + "]");

        OnBean applyFresh = fresh -> applyAttachments(onFresh, fresh);
        queryMessage(ThingIPCSdk.getMessage().createCameraMessage(),
                timeRangeSec, 0, callback, applyFresh);
    }

    /**
     * Pages through alarm messages in the window, recursing from each success callback with the
     * offset moved on by the size of the page just received. A page shorter than MSG_QUERY_LIMIT
     * means the list is exhausted. Example: pages of 50, 50 and 12 with no match fail with
     * scanned=112; ten full pages stop at scanned=500.
     */
    private void queryMessage(IThingCameraMessage cameraMessage, long[] timeRangeSec, int offset,
                              @NonNull Callback callback, @NonNull OnBean onFresh) {
        cameraMessage.getAlarmDetectionMessageList(
                deviceId,
                (int) timeRangeSec[0], (int) timeRangeSec[1], null, offset, MSG_QUERY_LIMIT,
                new IThingResultCallback<List<CameraMessageBean>>() {
                    @Override
                    public void onSuccess(List<CameraMessageBean> list) {
                        // A cancel or failure during the request leaves the state non-RUNNING, so
                        // the page is ignored and no further page is requested.
                        if (!isRunning()) {
                            return;
                        }
                        CameraMessageBean fresh = findMessageById(list);
                        if (fresh != null) {
                            onFresh.accept(fresh);
                            return;
                        }
                        int fetched = list == null ? 0 : list.size();
                        int nextOffset = offset + fetched;
                        if (fetched < MSG_QUERY_LIMIT || nextOffset >= MSG_QUERY_MAX_COUNT) {
                            reportFailure(callback, ERR_MESSAGE_NOT_FOUND,
                                    "message not found: " + msgId + ", scanned=" + nextOffset);
                            return;
                        }
                        queryMessage(cameraMessage, timeRangeSec, nextOffset, callback, onFresh);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The state is not checked here; reportFailure's swap drops the error if
                        // the run has already ended.
                        reportFailure(callback, ERR_MESSAGE_NOT_FOUND, errorMessage);
                    }
                });
    }

    private CameraMessageBean findMessageById(List<CameraMessageBean> list) {
        if (list == null) {
            return null;
        }
        for (CameraMessageBean item : list) {
            // Null entries are skipped and the first entry whose id matches wins.
            if (item != null && msgId.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    private void applyAttachments(Runnable onFresh, CameraMessageBean fresh) {
        // Only pictures, the picture list and videos are copied; the cloud video file data used by
        // sort types 0 and 1 is not taken from the fresh bean.
        message.setAttachPics(fresh.getAttachPics());
        message.setAttachPicList(fresh.getAttachPicList());
        message.setAttachVideos(fresh.getAttachVideos());
        onFresh.run();
    }

    /**
     * Builds a query window in seconds around the message time and infers the unit from its size:
     * values of 13 digits or more are read as milliseconds, and 10 to 12 digits as seconds.
     * Example: 2_000_000_000_500 becomes 2_000_000_000 and the window [1_999_999_998,
     * 2_000_000_002]; 2_000_000_000 gives the same window directly.
     */
    private static long[] timeWindow(long messageTimeMs) {
        if (messageTimeMs >= 1_000_000_000_000L) {
            long sec = messageTimeMs / 1000L;
            return new long[]{sec - 2, sec + 2};
        }
        if (messageTimeMs >= 1_000_000_000L) {
            return new long[]{messageTimeMs - 2, messageTimeMs + 2};
        }
        long startMs = messageTimeMs * 1000L;
        return new long[]{startMs, startMs + 999L};
    }

    private void enumerateMedia(Callback callback) {
        List<MediaItem> items = collectMediaItems();
        Logger.info(TAG, "enumerate: msgId=" + msgId + ", items=" + items.size());
        // No download starts when enumeration finds nothing; the run fails with ERR_NO_MEDIA.
        if (items.isEmpty()) {
            reportFailure(callback, ERR_NO_MEDIA, "no downloadable media in message: " + msgId);
            return;
        }
        // The reorder happens before processing and before recording. File-name indices, the
        // recorded type sequence and getCachedResult's comparison therefore all see the same
        // order.
        moveType3ToFront(items);
        processFrom(items, 0, new ArrayList<>(), callback);
    }

    /**
     * Stable move of images to the front. Example: types [0, 3, 2, 3] become [3, 0, 2, 3] with
     * front=1, and then [3, 3, 0, 2]; the other items keep their relative order.
     */
    private static void moveType3ToFront(List<MediaItem> items) {
        int front = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).mediaType != 3) {
                continue;
            }
            if (i != front) {
                // front never exceeds i, so removing at i and inserting at front leaves every
                // position after i unchanged for the rest of the scan.
                items.add(front, items.remove(i));
            }
            front++;
        }
    }

    // 单实例一次性：FAILED/ SUCCEEDED/CANCELED 终态后本实例不再使用，start(新taskId) 须 new 实例

    private void processFrom(List<MediaItem> items, int index, List<File> results,
                             Callback callback) {
        // Handles one item per call; the item's completion re-enters here with index + 1, so the
        // chain runs through asynchronous callbacks rather than a loop. This state check stops the
        // chain after a cancel or failure.
        if (!isRunning()) {
            return;
        }
        if (index >= items.size()) {
            // Guards against a racing cancel or failure: whichever swap wins decides the outcome,
            // and losing it here sends nothing.
            if (!state.compareAndSet(State.RUNNING, State.SUCCEEDED)) {
                return;
            }
            // The executor is shut down and the record stored before the callback, so the caller
            // already finds a cache entry when onSuccess runs.
            shutdownExecutor();
            recordCompletion(items, results);
            List<String> urls = new ArrayList<>(results.size());
            for (File file : results) {
                urls.add(toThingFileUrl(file));
            }
            callback.onSuccess(urls);
            return;
        }
        MediaItem item = items.get(index);
        // Images get the AI pass between download and collection; every other item is collected as
        // soon as it is downloaded.
        OnFile nextStep = file -> collectAndContinue(results, items, index, callback, file);
        if (item.mediaType == 3) {
            dispatchMedia(item, index, file -> processAiAndContinue(nextStep, callback, file), callback);
        } else {
            dispatchMedia(item, index, nextStep, callback);
        }
    }

    /**
     * results is shared by the whole chain. It grows in item order because the next item starts
     * only after this append.
     */
    private void collectAndContinue(List<File> results, List<MediaItem> items, int index, Callback callback,
                                    File file) {
        results.add(file);
        processFrom(items, index + 1, results, callback);
    }

    private void processAiAndContinue(OnFile onFile, Callback callback, File file) {
        applyAiModel(file, onFile, callback);
    }

    /**
     * The index goes into every base file name (msgId plus _cloud, _mf, _v or _p and the index),
     * so two items of one message never write the same file.
     */
    private void dispatchMedia(MediaItem item, int index, OnFile onFile, Callback callback) {
        switch (item.mediaType) {
            case 0:
                downloadCloudVideo(item.value, msgId + "_cloud" + index, onFile, callback);
                break;
            case 1:
                downloadVideoFileInfo(item.value, msgId + "_mf" + index, onFile, callback);
                break;
            case 2:
                downloadVideoByUrl(item, index, onFile, callback);
                break;
            case 3:
                submitImageTask(item, index, onFile, callback);
                break;
            default:
                reportFailure(callback, ERR_VIDEO_DOWNLOAD, "unknown media type: " + item.mediaType);
                break;
        }
    }

    /**
     * GlideBitmapLoadUtils.loadBitmap returns the bitmap synchronously, so it runs on the
     * single-thread executor. The AI pass and the dispatch of the next item then continue on that
     * thread.
     */
    private void submitImageTask(MediaItem item, int index, OnFile onFile, Callback callback) {
        submitTask(() -> downloadImage(item, index, callback, onFile), callback);
    }

    /**
     * Checks the state under the same lock that shutdownExecutor takes. Every terminal transition
     * happens before shutdownExecutor, so no executor is created or fed once a run has left
     * RUNNING.
     */
    private void submitTask(@NonNull Runnable task, @NonNull Callback callback) {
        synchronized (lock) {
            if (!isRunning()) {
                return;
            }
            try {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                executor.execute(() -> runSafely(task));
            } catch (RejectedExecutionException e) {
                reportFailure(callback, AIFeedbackMediaPreparer.ERR_IMAGE_PROCESS, "image executor rejected");
            }
        }
    }

    /**
     * A task still running when cancel deletes the directory may write its PNG afterwards.
     * Deleting again once the task ends, if the run was canceled, removes such leftovers.
     */
    private void runSafely(Runnable task) {
        try {
            task.run();
        } finally {
            if (state.get() == State.CANCELED) {
                deleteOutputDir();
            }
        }
    }

    /**
     * value is url or url@key and is split at the last @; an empty key part loads without a key.
     * The state is checked again after the load, before saving and after saving, because a cancel
     * can arrive from another thread at any point.
     */
    private void downloadImage(MediaItem item, int index, Callback callback, OnFile onFile) {
        if (!isRunning()) {
            return;
        }
        String[] parts = splitUrlKey(item.value);
        // getBytes() encodes with the platform default charset.
        byte[] key = TextUtils.isEmpty(parts[1]) ? null : parts[1].getBytes();
        Logger.info(TAG, "image download: idx=" + index + ", hasKey=" + (key != null));
        Bitmap bitmap = GlideBitmapLoadUtils.loadBitmap(appContext, parts[0], key, null);
        if (bitmap == null) {
            reportFailure(callback, ERR_IMAGE_PROCESS, "image decode fail");
            return;
        }
        String pngName = msgId + "_p" + index + ".png";
        boolean ok;
        try {
            if (!isRunning()) {
                return;
            }
            ok = BitmapFileSaver.save(bitmap, outputDir.getAbsolutePath(), pngName);
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (!isRunning()) {
            return;
        }
        if (!ok) {
            reportFailure(callback, ERR_IMAGE_PROCESS, "image save fail");
            return;
        }
        // Hands on the PNG, e.g. m1_p0.png for msgId m1 and index 0; for images the next step is
        // the AI pass, which renames it.
        onFile.accept(new File(outputDir, pngName));
    }

    /**
     * Wraps a single url@key into the same shape a fileInfo item carries, {fileInfo:[{fileUrl,
     * key, videoType:0}]}, then reuses downloadVideoFileInfo with base name msgId_v plus the
     * index.
     */
    private void downloadVideoByUrl(MediaItem item, int index, OnFile onFile, Callback callback) {
        String[] parts = splitUrlKey(item.value);

        JSONObject fileInfo = new JSONObject();
        fileInfo.put("fileUrl", parts[0]);
        fileInfo.put("key", parts[1]);
        fileInfo.put("videoType", 0);

        JSONArray arr = new JSONArray();
        arr.add(fileInfo);

        JSONObject info = new JSONObject();
        info.put("fileInfo", arr);

        downloadVideoFileInfo(info.toJSONString(), msgId + "_v" + index, onFile, callback);
    }

    /**
     * Forwards only the input's fileInfo array, so other top-level keys are dropped. It asks the
     * SDK for base.mp4 and base.jpg in outputDir, with the video AI settings attached.
     */
    private void downloadVideoFileInfo(String fileInfoJson, String baseFileName,
                                       OnFile onFile, Callback callback) {
        if (TextUtils.isEmpty(fileInfoJson)) {
            reportFailure(callback, ERR_VIDEO_PARAM, "empty fileInfo");
            return;
        }
        String folderPath = outputDir.getAbsolutePath() + File.separator;
        String mp4FileName = baseFileName + ".mp4";
        final File mp4File = new File(outputDir, mp4FileName);

        JSONObject root;
        try {
            root = JSON.parseObject(fileInfoJson);
        } catch (Exception e) {
            reportFailure(callback, ERR_VIDEO_PARAM, "malformed fileInfo: " + e.getMessage());
            return;
        }
        JSONArray fileInfo = root.getJSONArray("fileInfo");
        if (fileInfo == null || fileInfo.isEmpty()) {
            reportFailure(callback, ERR_VIDEO_PARAM, "empty fileInfo array");
            return;
        }

        JSONObject params = new JSONObject();
        params.put("fileInfo", fileInfo);
        params.put("folderPath", folderPath);
        params.put("mp4FileName", mp4FileName);
        params.put("pThumbnailFileName", baseFileName + ".jpg");
        params.put("rotate", 0);
        params.put("aiProcessing", AiProcessingConfig.forVideo());

        Logger.info(TAG, "video message download start: msgId=" + msgId);
        // The start callback only logs on success, and only its failure ends the run; completion
        // is judged in finishCallback alone.
        OperationCallBack callBack = new OperationCallBack() {
                    @Override
                    public void onSuccess(int status, int controlType, String configModel,
                                          Object parameter) {
                        Logger.info(TAG, "video message download start");
                    }

                    @Override
                    public void onFailure(int power, int sleep, int error, Object userTag) {
                        reportFailure(callback, ERR_VIDEO_DOWNLOAD,
                                "video message download begin fail: " + error);
                    }
                };
        OperationCallBack finishCallback = new OperationCallBack() {
            @Override
            public void onFailure(int power, int sleep, int error, Object userTag) {
                reportFailure(callback, ERR_VIDEO_DOWNLOAD,
                        "video message download finish fail: " + error);
            }

            @Override
            public void onSuccess(int status, int controlType, String configModel,
                                  Object parameter) {
                if (!isRunning()) {
                    return;
                }
                // The SDK's success is not trusted on its own: a missing or empty mp4 still fails
                // the run.
                if (!isNonEmptyFile(mp4File)) {
                    reportFailure(callback, ERR_VIDEO_DOWNLOAD, "video message output is empty");
                    return;
                }
                onFile.accept(mp4File);
            }
        };
        int ret = cloudVideo.startVideoMessageDownloadWithJson(
                params.toJSONString(), callBack, null, finishCallback);

        // A negative return is treated as a failure to start the download.
        if (ret < 0) {
            reportFailure(callback, ERR_VIDEO_DOWNLOAD,
                    "startVideoMessageDownloadWithJson ret: " + ret);
        }
    }

    /**
     * Uses the same output naming as downloadVideoFileInfo but goes through the cloud camera
     * channel. The AI settings reach the SDK only through the AiCloudDownloadParams field.
     */
    private void downloadCloudVideo(String cloudVideoFilesJson, String baseFileName,
                                    OnFile onFile, Callback callback) {
        if (TextUtils.isEmpty(cloudVideoFilesJson)) {
            reportFailure(callback, ERR_VIDEO_PARAM, "empty cloudVideoFiles");
            return;
        }
        String folderPath = outputDir.getAbsolutePath() + File.separator;
        String mp4FileName = baseFileName + ".mp4";
        File mp4 = new File(outputDir, mp4FileName);

        CloudDownloadParams params = new AiCloudDownloadParams(AiProcessingConfig.forVideo());
        params.setFileInfo(cloudVideoFilesJson);
        params.setFolderPath(folderPath);
        params.setMp4FileName(mp4FileName);
        params.setThumbnailName(baseFileName + ".jpg");
        params.setRotation(0);

        CloudDownloadConfig config = new CloudDownloadConfig();
        config.setInvokeJsonMethod(true);
        config.setParams(params);

        Logger.info(TAG, "video download with fileInfo: msgId=" + msgId);
        cloudCamera.startCloudDataDownload(config,
                new OperationCallBack() {
                    @Override
                    public void onSuccess(int status, int controlType, String configModel,
                                          Object parameter) {
                        Logger.info(TAG, "video download start");
                    }

                    @Override
                    public void onFailure(int power, int sleep, int error, Object userTag) {
                        reportFailure(callback, ERR_VIDEO_DOWNLOAD,
                                "video download begin fail: " + error);
                    }
                },
                new ProgressCallBack() {
                    @Override
                    public void onProgress(int status, int controlType, int progress, Object param) {
                        Logger.info(TAG, "video download progress: " + progress);
                    }
                },
                new OperationCallBack() {
                    @Override
                    public void onSuccess(int status, int controlType, String configModel,
                                          Object parameter) {
                        // A non-zero controlType in the success callback counts as failure. This
                        // check comes before the state check, but reportFailure drops it if the
                        // run has already ended.
                        if (controlType != 0) {
                            reportFailure(callback, ERR_VIDEO_DOWNLOAD,
                                    "video download finish fail: " + controlType);
                            return;
                        }
                        if (!isRunning()) {
                            return;
                        }
                        if (!isNonEmptyFile(mp4)) {
                            reportFailure(callback, ERR_VIDEO_DOWNLOAD, "video download output is empty");
                            return;
                        }
                        onFile.accept(mp4);
                    }

                    @Override
                    public void onFailure(int power, int sleep, int error, Object userTag) {
                        reportFailure(callback, ERR_VIDEO_DOWNLOAD,
                                "video download finish fail: " + error);
                    }
                });
    }

    /**
     * Stores file names only, not paths or URLs, so tryReuse rebuilds the paths from outputDir and
     * can check that each file still exists.
     */
    private void recordCompletion(List<MediaItem> items, List<File> results) {
        List<Integer> types = mediaTypesOf(items);
        List<String> names = new ArrayList<>(results.size());
        for (File f : results) {
            names.add(f.getName());
        }
        recordCache.put(msgId, new CacheEntry(taskId, types, names));
    }

    /**
     * 记录命中：快照的 mediaTypes 与当前枚举到的 type 序列一致，即认为"素材集没变"、可直接复用。
     */
    private PreparedResult tryReuse(List<MediaItem> items) {
        CacheEntry entry = recordCache.get(msgId);
        if (entry == null) {
            Logger.info(TAG, "reuse miss: no completed record, msgId=" + msgId);
            return null;
        }
        // Example: a record made with types [3, 0] is rejected when the message now yields [3, 3,
        // 0]. The record is removed so later lookups miss at once, and the recorded taskId is
        // returned only on a hit.
        List<Integer> current = mediaTypesOf(items);
        if (!current.equals(entry.mediaTypes)) {
            Logger.info(TAG, "reuse miss: media types changed, now=" + current
                    + ", recorded=" + entry.mediaTypes);
            recordCache.remove(msgId);
            return null; // 素材集变了 → 记录作废
        }
        List<String> urls = new ArrayList<>(entry.fileNames.size());
        for (String name : entry.fileNames) {
            File file = new File(outputDir, name);
            if (!file.isFile()) {
                Logger.info(TAG, "reuse miss: artifact gone, name=" + name);
                recordCache.remove(msgId); // 文件缺失 → 记录作废
                return null;
            }
            urls.add(toThingFileUrl(file));
        }
        return new PreparedResult(entry.taskId, urls);
    }

    /**
     * 对外查缓存：命中则返回 taskId 与 urls，不命中返回 null 走 {@link #start}。
     */
    public PreparedResult getCachedResult() {
        // Works on the message as the caller currently holds it, without the server refresh that
        // start performs; it never changes state or starts a download.
        if (!outputDir.isDirectory()) {
            return null;
        }
        List<MediaItem> items = collectMediaItems();
        if (items.isEmpty()) {
            return null;
        }
        moveType3ToFront(items);
        return tryReuse(items);
    }

    /**
     * 静态：清空全部记录（含磁盘同根目录）。
     */
    public static void clearCache(@NonNull File baseDir) {
        // recordCache is static, so this drops records for every msgId and every instance.
        recordCache.clear();
        deleteRecursive(new File(baseDir, "ai_feedback"));
    }

    /**
     * 静态：只保留 currentMsgId 的记录与目录，其余记录与目录全部清除。
     */
    static void clearOtherRecords(@NonNull File baseDir, @NonNull String currentMsgId) {
        // Removes map entries through the iterator so the ConcurrentHashMap is changed while it is
        // being walked. Directory names are compared with the msgId because buildOutputDir names
        // each directory after its msgId.
        Iterator<Map.Entry<String, CacheEntry>> it = recordCache.entrySet().iterator();
        while (it.hasNext()) {
            if (!it.next().getKey().equals(currentMsgId)) {
                it.remove();
            }
        }
        File[] dirs = new File(baseDir, "ai_feedback").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (!dir.getName().equals(currentMsgId)) {
                    deleteRecursive(dir);
                }
            }
        }
    }

    /**
     * 移除某 msgId 的完成记录。
     */
    static void evictRecord(@NonNull String msgId) {
        recordCache.remove(msgId);
    }

    /**
     * 取消本次准备
     */
    public void cancel() {

        // Only a NEW or RUNNING instance can be canceled. A cancel delivers no callback, and a
        // later start on this instance does nothing.
        if (!markCanceled()) {
            return;
        }
        // 显式停止云下载与消息视频下载。
        OperationCallBack stopOnce = new OperationCallBack() {
            @Override
            public void onSuccess(int status, int controlType, String configModel,
                                  Object parameter) {
            }

            @Override
            public void onFailure(int power, int sleep, int error, Object userTag) {
            }
        };
        // Both channels are told to stop whatever kind of item is in flight; the empty callback
        // ignores their results.
        cloudVideo.cancelCloudDataDownload(stopOnce);
        cloudCamera.stopCloudDataDownload(stopOnce);

        // 停止执行器并清理输出目录。
        shutdownExecutor();
        deleteOutputDir();
    }

    /**
     * Removes the direct children, then the directory itself; every delete result is ignored.
     */
    private void deleteOutputDir() {
        File[] children = outputDir.listFiles();
        if (children != null) {
            for (File child : children) {
                child.delete();
            }
        }
        outputDir.delete();
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * 以最后一个 `@` 为界拆成 url 与 key；无 `@` 则整串为 url、key 为空。
     */
    private static String[] splitUrlKey(String shareCode) {
        // Example: a@b@c splits into a@b and c, a string with no @ becomes url with an empty key,
        // and null gives two empty strings, so callers never receive null.
        if (shareCode == null) {
            return new String[]{"", ""};
        }
        int at = shareCode.lastIndexOf('@');
        if (at < 0) {
            return new String[]{shareCode, ""};
        }
        return new String[]{shareCode.substring(0, at), shareCode.substring(at + 1)};
    }

    private static List<Integer> mediaTypesOf(List<MediaItem> items) {
        List<Integer> types = new ArrayList<>(items.size());
        for (MediaItem item : items) {
            types.add(item.mediaType);
        }
        return types;
    }

    /**
     * 图片 AI 处理（本地）：失败则以返回码报失败；成功则把文件改为 .jpg 后缀并回
     * {@code onFile} 透出最终文件，由调用方 {@code collectAndContinue} 统一计入序列。
     */
    private void applyAiModel(File file, OnFile onFile, Callback callback) {
        // Runs on the thread that delivered the image file, which is the image executor. The call
        // returns its code directly, and the state is checked afterwards so a cancel during the
        // call suppresses both outcomes.
        int ret = cloudVideo.handleImageWithAIModel(file.getAbsolutePath(), AiProcessingConfig.forImage());
        if (!isRunning()) {
            return;
        }
        if (ret != 0) {
            reportFailure(callback, ret, "handleImageWithAIModel fail: " + ret);
            return;
        }
        // 改为 .jpg 后缀；改名失败则沿用原文件。
        String jpgName = file.getName().replaceFirst("\\.png$", ".jpg");
        File jpg = new File(file.getParentFile(), jpgName);
        File finalFile = file.renameTo(jpg) ? jpg : file;
        onFile.accept(finalFile);
    }

    /**
     * Only the first failure of a RUNNING run is delivered; later ones, and any after success or
     * cancel, are dropped by the swap. The output directory is deleted so no partial set remains,
     * and this path never writes a cache record.
     */
    private void reportFailure(Callback callback, int code, String logMsg) {
        if (!state.compareAndSet(State.RUNNING, State.FAILED)) {
            return;
        }
        Logger.error(TAG, "fail " + code + ": " + logMsg);
        shutdownExecutor();
        deleteOutputDir();
        callback.onFailure(code, logMsg);
    }

    /**
     * 取走 {@link #executor} 置 null 后在锁外 shutdownNow()。
     */
    private void shutdownExecutor() {
        // shutdownNow runs outside the lock, so the lock is not held while running tasks are
        // interrupted.
        ExecutorService pool;
        synchronized (lock) {
            pool = executor;
            executor = null;
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /**
     * Retries when another thread changes the state between the read and the swap. If the state
     * has become SUCCEEDED or FAILED by then, the next pass returns false.
     */
    private boolean markCanceled() {
        while (true) {
            State cur = state.get();
            if (cur == State.CANCELED || cur == State.SUCCEEDED || cur == State.FAILED) {
                return false;
            }
            if (state.compareAndSet(cur, State.CANCELED)) {
                return true;
            }
        }
    }

    /**
     * Static and package-visible; its ai_feedback/msgId layout matches the tree that clearCache
     * and clearOtherRecords delete.
     */
    static File buildOutputDir(@NonNull File baseDir, @NonNull String msgId) {
        return new File(baseDir, "ai_feedback/" + msgId);
    }

    /**
     * Continuation for a finished file; each download path calls it at most once, and only on
     * success.
     */
    private interface OnFile {
        void accept(@NonNull File file);
    }

    private interface OnBean {
        void accept(@NonNull CameraMessageBean bean);
    }

    /**
     * 消息中的单个媒体项。mediaType: 0 云视频文件 / 1 消息视频 fileInfo / 2 视频 url / 3 图片；
     * value 为对应的原始串。
     */
    private static final class MediaItem {
        final int mediaType;
        final String value;

        private MediaItem(int mediaType, String value) {
            this.mediaType = mediaType;
            this.value = value;
        }

        static MediaItem image(String val) {
            return new MediaItem(3, val);
        }

        static MediaItem cloud(String val) {
            return new MediaItem(0, val);
        }

        static MediaItem fileInfo(String val) {
            return new MediaItem(1, val);
        }

        static MediaItem video(String url) {
            return new MediaItem(2, url);
        }
    }

    @Keep
    public static final class AiCloudDownloadParams extends CloudDownloadParams {
        private final JSONObject aiProcessing;

        AiCloudDownloadParams(JSONObject aiProcessing) {
            this.aiProcessing = aiProcessing;
        }

        @JSONField(name = "aiProcessing")
        public JSONObject getAiProcessing() {
            return aiProcessing;
        }
    }
}
