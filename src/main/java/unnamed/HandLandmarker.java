/*
 * Keeps one shared hand landmark detector per process. It gets a HandLandmarkerService, sets it to
 * LIVE_STREAM with a model buffer from the caller, and feeds it YUV frames tagged with a source.
 * Each submitted frame is registered in a map keyed by a generated timestamp and in a FIFO queue
 * of those keys. The asynchronous callbacks take the matching entry back out, by timestamp when
 * possible and otherwise oldest first, so every result, empty or error carries its frame's source.
 * Results are flattened into fixed-size arrays, optionally smoothed and fanned out to listeners;
 * init must succeed first, and destroy releases the service only when the reference count reaches
 * zero.
 */
package unnamed;

import com.calverex.smart.camera.panelimpl.screen.handdetect.IHandLandmarkResultListener;
import com.calverex.smart.handlandmarker.api.HandLandmarkerService;
import com.calverex.smart.handlandmarker.api.bean.HandConfig;
import com.calverex.smart.handlandmarker.api.bean.HandLandmarkerModelInfo;
import com.calverex.smart.handlandmarker.api.bean.HandResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder;
import com.calverex.smart.handlandmarker.api.bean.ThingHandCategory;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerListener;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandNormalizedLandmark;
import com.calverex.smart.handlandmarker.api.bean.ThingHandRunningMode;

import unnamed.HandLandmarkResult.Source;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 手部关键点检测器
 *
 * <h3>核心任务</h3>
 * <ul>
 *   <li>负责模型加载和手部 landmarks 检测</li>
 *   <li>维护检测结果回调监听器集合</li>
 *   <li>处理视频帧的检测流程</li>
 * </ul>
 *
 * <h3>关键设计：帧激励器追踪</h3>
 * <ul>
 *   <li>{@link #takeNextPending()} — FIFO 匹配，按入队顺序消费</li>
 *   <li>日志关联 — 通过 ts 关联帧和结果，便于排查</li>
 * </ul>
 *
 * <h3>结果回调</h3>
 * <ul>
 *   <li>使用 {@link ThingHandLandmarkerListener} 接收 STREAM 模式结果</li>
 *   <li>回调日志按计数限流输出，避免刷屏</li>
 * </ul>
 *
 * <h3>生命周期</h3>
 * <p>引用计数管理: {@link #init} 或 {@link #destroy} 时自增/自减引用计数</p>
 * <p>只有引用计数归零时才执行真正的资源释放。</p>
 */
public final class HandLandmarker {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before
     * construction is visible to other threads.
     */
    private static volatile HandLandmarker instance;

    /**
     * Lazily creates the singleton; the second null check inside the class lock stops two racing
     * callers from each creating an instance.
     */
    public static HandLandmarker getInstance() {
        if (instance == null) {
            synchronized (HandLandmarker.class) {
                if (instance == null) instance = new HandLandmarker();
            }
        }
        return instance;
    }

    // =====================================================================
    // 帧激励器追踪
    // =====================================================================

    /**
     * 单帧激励器 — 记录待匹配帧的 ts 与来源
     * <p>由 Mailbox（FIFO 队列）管理，对应登记表中的单条处理回执</p>
     */
    private static final class ActivatorState {
        /**
         * Key under which this frame is stored in pendingFrames and pendingIds; it is the
         * tsCounter value also given to the buffer builder as the frame timestamp.
         */
        final long id;
        final Source source;

        ActivatorState(long id, Source source) {
            this.id = id;
            this.source = source;
        }
    }

    // Mailbox — FIFO 管理帧的生命周期
    private final ConcurrentHashMap<Long, ActivatorState> pendingFrames = new ConcurrentHashMap<>();
    /**
     * Holds the keys of pendingFrames in insertion order. The map allows lookup by timestamp,
     * while this queue supplies the oldest frame when a callback has no usable timestamp.
     */
    private final ConcurrentLinkedQueue<Long> pendingIds = new ConcurrentLinkedQueue<>();

    /**
     * Shared and seeded with the wall clock at class load, so the first frame gets that value plus
     * one and every later frame a strictly larger key; keys never repeat within a process.
     */
    private static final AtomicLong tsCounter = new AtomicLong(System.currentTimeMillis());
    /**
     * Serialises the per-source duplicate check, registration and submission in detectLiveStream,
     * so two threads cannot both register a frame for the same source.
     */
    private static final Object lock = new Object();

    private HandLandmarker() {
    }

    // =====================================================================
    // 初始化状态
    // =====================================================================

    private HandLandmarkerService service;
    /**
     * Read without the lock by detectLiveStream; set only after the service accepts the config,
     * and cleared first in destroy.
     */
    private volatile boolean initialized = false;

    // =====================================================================
    // 时序平滑
    // =====================================================================

    private volatile boolean smoothingEnabled = true;

    // =====================================================================
    // 引用计数
    // =====================================================================

    private final AtomicInteger refCount = new AtomicInteger(0);

    // =====================================================================
    // 回调监听器列表
    // =====================================================================

    private final CopyOnWriteArrayList<IHandLandmarkResultListener> listeners =
            new CopyOnWriteArrayList<>();

    // =====================================================================
    // 统计
    // =====================================================================

    private final AtomicLong frameCount = new AtomicLong(0);
    /**
     * These counters feed only log lines: each callback kind increments its own counter, and the
     * new value numbers that callback in the log.
     */
    private final AtomicLong resultCount = new AtomicLong(0);
    private final AtomicLong errorCount = new AtomicLong(0);
    private final AtomicLong emptyCount = new AtomicLong(0);
    /**
     * Holds the key of the most recently registered frame; reset to zero on the final destroy.
     */
    private final AtomicLong lastFrameTs = new AtomicLong(0);

    // =====================================================================
    // 结果回调（STREAM 模式，含帧激励器追踪）
    // =====================================================================

    private final ThingHandLandmarkerListener resultCallback = new ThingHandLandmarkerListener() {

        // Runs when the service reports a result; the matched entry leaves the pending set here,
        // which lets the same source submit its next frame.
        @Override
        public void onResults(HandResult result) {
            long idx = resultCount.incrementAndGet();

            ThingHandLandmarkerResult nativeResult = result.getResult();
            // With no native result there is no timestamp to match, so the oldest registered frame
            // is consumed and the call is reported as an empty detection.
            if (nativeResult == null) {
                ActivatorState activator = takeNextPending();
                Source resultSource = activator != null ? activator.source : Source.UNKNOWN;
                Logger3.w("HandDetector", "[RESULT #" + idx + "] HandResult.getResult() is null, treating as empty");
                notifyEmpty(resultSource, result.getInferenceTime());
                return;
            }

            // Mailbox 匹配 — 通过 ts 反查帧激励器
            ActivatorState activator = takePending(nativeResult.timestampMs());
            // activator is null only when both the timestamp lookup and its FIFO fallback find
            // nothing, that is, when no frame is pending; the result is still delivered, tagged
            // UNKNOWN.
            Source resultSource = activator != null ? activator.source : Source.UNKNOWN;

            if (activator == null) {
                Logger3.w("HandDetector", "[RESULT #" + idx + "] no pending frame matched ts=" + nativeResult.timestampMs() + ", fallback source=UNKNOWN");
            }

            // Converts the native lists into flat arrays; image size and timings come from the
            // wrapper, not from the native result.
            HandLandmarkResult hlr = buildResult(
                    nativeResult,
                    resultSource,
                    result.getDetectStartUptimeMs(),
                    result.getInferenceTime(),
                    result.getInputImageWidth(),
                    result.getInputImageHeight()
            );

            // 时序平滑（仅当检测到手部时应用）
            if (smoothingEnabled && hlr.getHandCount() > 0) {
                // Zero-hand results bypass ResultSmoother; for the others the smoothed values are
                // applied to hlr before it is logged and dispatched.
                hlr.applySmoothing(ResultSmoother.smooth(hlr));
            }

            // 单行结果日志
            Logger3.d("HandDetector", "[RESULT #" + idx + "] " + hlr);

            // Listeners are called in turn on the callback thread; an exception from one is logged
            // and does not stop the rest. CopyOnWriteArrayList lets listeners be added or removed
            // during this loop.
            for (IHandLandmarkResultListener l : listeners) {
                try {
                    l.onResult(hlr);
                } catch (Exception e) {
                    Logger3.e("HandDetector", "Listener dispatch error", e);
                }
            }
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            // Errors carry no timestamp, so one entry is dropped from the front of the queue.
            // Without this the failed frame's entry would stay, and because detectLiveStream
            // refuses a source that already has a pending entry, that source would get no more
            // frames submitted.
            long idx = errorCount.incrementAndGet();
            Logger3.e("HandDetector", "[ERROR #" + idx + "] code=" + errorCode + ", msg=" + errorMessage);

            // 错误时尝试匹配帧回执（避免 mailbox 堆积）
            takeNextPending();

            // Each listener's onError receives the code and message; as with results, a throwing
            // listener is logged and skipped.
            for (IHandLandmarkResultListener l : listeners) {
                try {
                    l.onError(errorCode, errorMessage);
                } catch (Exception e) {
                    Logger3.e("HandDetector", "Listener error dispatch error", e);
                }
            }
        }

        @Override
        public void onEmpty(long timestampMs) {
            // With 100 as the divisor the log fires on empties #1, #101, #201 and so on.
            long idx = emptyCount.incrementAndGet();
            // EMPTY 日志限流：每 100 次输出一次
            if (idx % 100 == 1) {
                Logger3.i("HandDetector", "[EMPTY #" + idx + "] no hands detected (logged every 100)");
            }

            // Empty callbacks are matched FIFO rather than by timestampMs, then forwarded as a
            // zero-hand result.
            ActivatorState activator = takeNextPending();
            Source resultSource = activator != null ? activator.source : Source.UNKNOWN;

            notifyEmpty(resultSource, 0L);
        }
    };

    // =====================================================================
    // 帧回执匹配 — 以 ts 为准
    // =====================================================================

    private ActivatorState takePending(long ts) {
        // Exact match first: a positive ts is looked up in the map and, if found, also removed
        // from the queue. Otherwise the oldest pending frame is taken, so a result whose timestamp
        // does not match still consumes one entry.
        if (ts > 0) {
            ActivatorState match = pendingFrames.remove(ts);
            if (match != null) {
                pendingIds.remove(ts);
                return match;
            }
        }
        // ts 无效或未找到 — FIFO fallback
        return takeNextPending();
    }

    // =====================================================================
    // 监听器
    // =====================================================================

    public void addListener(IHandLandmarkResultListener listener) {
        // Ignores null and duplicates, so a listener added twice is still called once per result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            Logger3.i("HandDetector", "[LISTENER] added, total=" + listeners.size());
        }
    }

    public void removeListener(IHandLandmarkResultListener listener) {
        // Removing an absent or null listener leaves the list unchanged and only logs the current
        // size.
        listeners.remove(listener);
        Logger3.i("HandDetector", "[LISTENER] removed, total=" + listeners.size());
    }

    // =====================================================================
    // 生命周期
    // =====================================================================

    public boolean init(ByteBuffer modelBuffer) {
        // Uses one hand and delegate 1, which the log line reports as GPU.
        return init(modelBuffer, 1, 1);
    }

    public boolean init(ByteBuffer modelBuffer, int maxNumHands, int currentDelegate) {
        Logger3.d("HandDetector", "[INIT] start — buffer=" + (modelBuffer != null ? modelBuffer.capacity() + "B" : "null") + ", maxHands=" + maxNumHands + ", delegate=" + (currentDelegate == 1 ? "GPU" : "CPU"));

        // A caller arriving while already initialized only bumps the reference count and keeps the
        // existing model; its buffer and parameters are ignored.
        if (initialized && service != null) {
            Logger3.d("HandDetector", "[INIT] already initialized, skipping re-init, refCount=" + refCount.incrementAndGet());
            return true;
        }

        // capacity is checked rather than remaining, so a buffer whose position is at its limit
        // still passes.
        if (modelBuffer == null || modelBuffer.capacity() == 0) {
            Logger3.e("HandDetector", "[INIT] FAILED — modelBuffer is null or empty");
            return false;
        }

        // The service is looked up by its interface name, and the cast expects whatever is
        // registered there to implement HandLandmarkerService.
        service = (HandLandmarkerService) ServiceLocator.findService(HandLandmarkerService.class.getName());
        if (service == null) {
            Logger3.e("HandDetector", "[INIT] FAILED — HandLandmarkerService not found via MicroContext");
            return false;
        }
        Logger3.i("HandDetector", "[INIT] HandLandmarkerService found: " + service.getClass().getName());

        HandConfig config = new HandConfig();
        HandLandmarkerModelInfo modelInfo = new HandLandmarkerModelInfo();
        modelInfo.modelBuffer = modelBuffer;
        modelInfo.maxNumHands = maxNumHands;
        config.modelInfo = modelInfo;
        // In LIVE_STREAM mode results arrive later through the listener given with each frame,
        // which is why frames are registered before submission.
        config.runningMode = ThingHandRunningMode.LIVE_STREAM;
        config.currentDelegate = currentDelegate;

        Logger3.i("HandDetector", "[INIT] config=" + config);

        try {
            service.initialize(
                    ServiceLocator.getAppContext(),
                    config
            );
            // The count is set, not incremented, to 1 on a fresh initialization; later callers are
            // counted by the early-return branch.
            initialized = true;
            refCount.set(1);
            Logger3.d("HandDetector", "[INIT] SUCCESS — model loaded, ready for detection, refCount=1");
            return true;
        } catch (Exception e) {
            // On failure initialized stays false, so a later init call passes the early check and
            // repeats the lookup and configuration.
            initialized = false;
            Logger3.e("HandDetector", "[INIT] EXCEPTION during service.init()", e);
            return false;
        }
    }

    public void destroy() {
        // Every call decrements, so each destroy must pair with a successful init; cleanup runs
        // when the count reaches zero or below.
        int count = refCount.decrementAndGet();
        Logger3.d("HandDetector", "[DESTROY] refCount=" + count + ", stats: frames=" + frameCount.get() + ", results=" + resultCount.get() + ", errors=" + errorCount.get() + ", empty=" + emptyCount.get());

        if (count > 0) {
            Logger3.d("HandDetector", "[DESTROY] other pages still using detector, skip actual destroy");
            return;
        }

        // Cleared before the service is released, so detectLiveStream stops submitting new frames.
        initialized = false;
        if (service != null) {
            try {
                // An exception from release is logged, and the service reference is dropped anyway.
                service.release();
            } catch (Exception e) {
                Logger3.e("HandDetector", "[DESTROY] exception", e);
            }
            service = null;
        }
        // All listeners are removed, so a page that initialises again must add its listener again.
        // Pending entries are dropped too, so a late callback finds nothing and reports source
        // UNKNOWN.
        listeners.clear();
        // 清理未处理的帧回执
        pendingFrames.clear();
        pendingIds.clear();
        lastFrameTs.set(0);
    }

    // =====================================================================
    // 检测接口（帧回执自动绑定 — mailbox FIFO 入队）
    // =====================================================================

    /**
     * 视频流检测
     * <p>调用方帧到达后，此方法将帧绑定到登记表（入队 FIFO），</p>
     * <p>异步结果通过 {@link #resultCallback} 返回时，按 ts 匹配来源，未命中时按入队顺序匹配。</p>
     */
    public void detectLiveStream(Source source,
                                 ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                 int width, int height, long timestampMicrosec) {
        // Frames arriving before init succeeds or after the final destroy are ignored silently and
        // not counted.
        if (!initialized) {
            return;
        }

        // 前置校验：source 无效时拒绝上报
        if (source == null || source == Source.UNKNOWN) {
            Logger3.w("HandDetector", "detectLiveStream: invalid source " + source);
            return;
        }

        // Counted before the duplicate check, so frameCount includes frames that are then refused.
        long frameIdx = frameCount.incrementAndGet();

        // 入队前去重：同 source 正在处理中则拒绝（防止登记表堆积重复记录）
        synchronized (lock) {
            // At most one entry per source can be pending, so this scan stays short; a frame for a
            // source whose previous frame is still unanswered is dropped, not queued.
            for (ActivatorState s : pendingFrames.values()) {
                if (s.source == source) {
                    return;
                }
            }

            // The entry is registered before the frame is handed to the service, so a callback arriving at
            // any point after submission can find it. The callbacks take entries without this
            // lock.
            long ts = tsCounter.incrementAndGet();
            pendingFrames.put(ts, new ActivatorState(ts, source));
            pendingIds.offer(ts);
            lastFrameTs.set(ts);

            // 每 300 帧输出一次
            if (frameIdx % 300 == 1) {
                // Logged for frames #1, #301, #601 and so on.
                Logger3.i("HandDetector", "[FRAME #" + frameIdx + "]" + " " + source + " " + width + "x" + height + " ts=" + ts);
            }

            // 提交异步检测
            try {
                // The builder gets the generated key as its timestamp, which is the value
                // onResults later looks up.
                ThingHandBufferBuilder builder = ThingHandBufferBuilder.fromYUV(
                        y, u, v, width, height, ts
                );
                service.detectLiveStream(builder, resultCallback);
            } catch (Exception e) {
                // 发送失败回滚登记，保持 mailbox 干净
                pendingFrames.remove(ts);
                pendingIds.remove(ts);
                // Submission failures are logged only for frames #1, #101, #201 and so on; the
                // rollback above runs for every failure.
                if (frameIdx % 100 == 1) {
                    Logger3.e("HandDetector", "[FRAME #" + frameIdx + "] detectLiveStream exception", e);
                }
            }
        }
    }

    public void detectRemote(ByteBuffer y, ByteBuffer u, ByteBuffer v,
                             int width, int height, long timestampMicrosec) {
        // Shorthand that tags the frame as REMOTE.
        detectLiveStream(Source.REMOTE, y, u, v, width, height, timestampMicrosec);
    }

    // =====================================================================
    // 查询接口
    // =====================================================================

    public boolean isInitialized() {
        // Reads the volatile flag without locking.
        return initialized;
    }

    // =====================================================================
    // Mailbox 消费（FIFO 匹配，按入队顺序）
    // =====================================================================

    /**
     * 从 mailbox 中取出最先入队的帧回执。
     * <p>用于 EMPTY/ERROR 等无 ts 的回调场景，按入队顺序消费。</p>
     */
    private ActivatorState takeNextPending() {
        // Polls keys oldest first, skipping any whose map entry was already removed by another
        // path; returns null once the queue is empty.
        Long ts;
        while ((ts = pendingIds.poll()) != null) {
            ActivatorState activator = pendingFrames.remove(ts);
            if (activator != null) {
                return activator;
            }
        }
        return null;
    }

    // =====================================================================
    // 内部构建方法
    // =====================================================================

    private static HandLandmarkResult buildResult(
            ThingHandLandmarkerResult native_,
            Source source,
            long detectStartMs,
            long inferenceMs,
            int imgW, int imgH
    ) {
        // Each hand occupies 63 floats (21 landmarks × x, y, z) in coords and worldCoords and 21
        // slots in visibility and presence. For hand 1, landmark 4, the coordinates start at 63 +
        // 4×3 = 75 and its visibility sits at 21 + 4 = 25.
        List<List<ThingHandNormalizedLandmark>> lmlist = native_.handLandmarks();
        List<List<ThingHandNormalizedLandmark>> worldList = native_.handWorldLandmarks();
        List<List<ThingHandCategory>> handedness = native_.handedness();

        // The hand count comes from handLandmarks alone; world landmarks and handedness are read
        // only for indexes that exist.
        int n = (lmlist != null) ? lmlist.size() : 0;
        float[] coords = new float[n * 21 * 3];
        float[] worldCoords = new float[n * 21 * 3];
        String[] labels = new String[n];
        float[] scores = new float[n];
        float[] visibility = new float[n * 21];
        float[] presence = new float[n * 21];
        // NaN marks landmarks with no reported visibility or presence, including slots past a
        // short landmark list; missing coordinates stay 0.
        Arrays.fill(visibility, Float.NaN);
        Arrays.fill(presence, Float.NaN);

        for (int h = 0; h < n; h++) {
            int base = h * 63;
            int vis_base = h * 21;

            List<ThingHandNormalizedLandmark> lms = lmlist.get(h);
            // Capping at 21 keeps a longer list from writing into the next hand's slots.
            int nFilled = Math.min(lms.size(), 21);

            for (int i = 0; i < nFilled; i++) {
                int idx = base + i * 3;
                ThingHandNormalizedLandmark lm = lms.get(i);
                coords[idx] = lm.x();
                coords[idx + 1] = lm.y();
                coords[idx + 2] = lm.z();
                visibility[vis_base + i] = lm.visibility().orElse(Float.NaN);
                presence[vis_base + i] = lm.presence().orElse(Float.NaN);
            }

            if (worldList != null && h < worldList.size()) {
                List<ThingHandNormalizedLandmark> wlms = worldList.get(h);
                int nw = Math.min(wlms.size(), 21);
                for (int i = 0; i < nw; i++) {
                    int widx = base + i * 3;
                    ThingHandNormalizedLandmark lm = wlms.get(i);
                    worldCoords[widx] = lm.x();
                    worldCoords[widx + 1] = lm.y();
                    worldCoords[widx + 2] = lm.z();
                }
            }

            if (handedness != null && h < handedness.size()) {
                List<ThingHandCategory> cats = handedness.get(h);
                if (cats != null && !cats.isEmpty()) {
                    // Only the first category supplies the hand's label and score.
                    labels[h] = cats.get(0).categoryName();
                    scores[h] = cats.get(0).score();
                } else {
                    // Unknown with score 0 is used when handedness is missing or empty for this
                    // hand.
                    labels[h] = "Unknown";
                    scores[h] = 0f;
                }
            } else {
                labels[h] = "Unknown";
                scores[h] = 0f;
            }
        }

        return new HandLandmarkResult(
                source,
                n,
                detectStartMs,
                inferenceMs,
                imgW, imgH,
                coords, worldCoords, labels, scores,
                visibility, presence
        );
    }

    private void notifyEmpty(Source source, long timestamp) {
        // Listeners get a zero-hand result with empty arrays and zero image size, not null, so
        // they can handle it like any other result.
        HandLandmarkResult dummy = new HandLandmarkResult(
                source,
                0,
                System.currentTimeMillis(),
                timestamp,
                0, 0,
                new float[0], new float[0],
                new String[0], new float[0],
                new float[0], new float[0]
        );
        for (IHandLandmarkResultListener l : listeners) {
            try {
                l.onResult(dummy);
            } catch (Exception e) {
                Logger3.e("HandDetector", "Listener dispatch error on empty", e);
            }
        }
    }
}
