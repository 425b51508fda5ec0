/*
 * Loads sensor readings for a scrollable, zoomable time window and turns them into pixel points
 * that the attached views draw. Touch drags and pinches move or scale the TimeAxis, and each
 * change resets visibleBeginTime/visibleEndTime and posts queryRunnable to a private worker
 * thread. queryData builds the sample timestamps for that window and fetches them from a
 * DataRepository source. It posts the QueryResult to mainHandler, which converts it to ChartPoints
 * and calls applyData to fill valueBuffer, touchTimestamps, the per-pixel slots and the tem/hum
 * point lists. Queries only run once setEndTime (or j) has set dataPrepared and g has chosen a
 * chart type. applyData does nothing until b has supplied the chart size and allocated slots.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.calverex.sensor.charts.bean.TouchType;
import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.core.IChart;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表控制器。
 * <p>
 * 负责查询、采样、降采样、缩放和触摸交互，并将结果渲染到图表视图。
 */
public final class ChartController implements IChart, ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "ThingChartController";
    // 点击点标注的最大像素误差。
    private static final int CLICK_ERROR_PIXEL = 30;
    /**
     * Message code for handing a query result from the worker thread to mainHandler; queryData
     * removes any undelivered one first, so only the newest result is applied.
     */
    private static final int MSG_UPDATE_CHART = 100;

    /**
     * Used to build the ScaleGestureDetector and to look up the DataRepository source in
     * queryData.
     */
    private final Context context;
    // 工作线程，用于执行数据库相关IO操作。
    private final HandlerThread workThread;
    // 主线程Handler，用于将数据推到UI层。
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // quit() does not stop a query that is already running, so a result can still arrive
            // after destroy(); dropping it here leaves the cleared views untouched.
            if (destroyed) {
                return;
            }
            if (MSG_UPDATE_CHART == msg.what) {
                QueryResult queryResult = (QueryResult) msg.obj;
                // queryData posts the repository result even when it is null. An empty list clears
                // the slots, and because it has two or fewer points nothing is plotted.
                if (queryResult == null) {
                    Logger9.error(TAG, "sensorDataResult == null");
                    applyData(0, 0, Collections.<ChartPoint>emptyList());
                    return;
                }
                DataType2 dataType = queryResult.dataType;
                long beginTimeStamp = queryResult.beginTime;
                long endTimeStamp = queryResult.endTime;
                List<Long> timeStamps = queryResult.timestamps;
                List<SensorData> sensorDataS = queryResult.dataList;
                SensorData lastData = queryResult.lastData;
                SensorData firstData = queryResult.firstData;
                float midValue = queryResult.midValue;

                // Null lists are treated as empty, so the loops below always have something to
                // iterate.
                if (sensorDataS == null) {
                    sensorDataS = Collections.emptyList();
                }
                if (timeStamps == null) {
                    timeStamps = Collections.emptyList();
                }

                // Indexes samples by timestamp for lookup against the requested grid; if two
                // samples share a timestamp, the later one in the list wins.
                Map<Long, SensorData> sensorDataMap = new HashMap<>();
                for (SensorData sensorData : sensorDataS) {
                    if (sensorData == null) {
                        continue;
                    }
                    sensorDataMap.put(sensorData.timestamp, sensorData);
                }

                // Emits exactly one point per requested timestamp, in request order. A timestamp
                // with no sample still gets a point, with both values 0 and status 4, so every
                // grid column stays represented.
                List<ChartPoint> points = new ArrayList<>();
                for (Long timeStamp : timeStamps) {
                    SensorData sensorData = sensorDataMap.get(timeStamp);
                    if (sensorData == null) {
                        float invalidValueF = 0.f;
                        ChartPoint chartPoint = new ChartPoint(invalidValueF, invalidValueF, timeStamp, 4);
                        points.add(chartPoint);
                    } else {
                        // Only the channel being queried gets the sample value; the other channel
                        // is left at 0.
                        if (dataType == DataType2.TEM) {
                            points.add(new ChartPoint(sensorData.value, 0.f, timeStamp, sensorData.status));
                        } else if (dataType == DataType2.HUM) {
                            points.add(new ChartPoint(0.f, sensorData.value, timeStamp, sensorData.status));
                        }
                    }
                }

                // The first and last samples are appended after the grid points. Since applyData
                // lets later points overwrite earlier ones in the same pixel column, these two win
                // their columns.
                if (lastData != null && firstData != null) {
                    if (dataType == DataType2.TEM) {
                        points.add(new ChartPoint(lastData.value, 0.f, lastData.timestamp, lastData.status));
                        points.add(new ChartPoint(firstData.value, 0.f, firstData.timestamp, firstData.status));
                    } else if (dataType == DataType2.HUM) {
                        points.add(new ChartPoint(0.f, lastData.value, lastData.timestamp, lastData.status));
                        points.add(new ChartPoint(0.f, firstData.value, firstData.timestamp, firstData.status));
                    }
                }

                // Records the scale for the active channel: range start comes from the first
                // sample's value, range end from the last sample's value. touchTimestamps receives
                // the first/last timestamps at the channel's two indexes, which
                // findNearestTimestamp uses for exact-pixel snapping. The other channel's entries
                // keep their earlier values.
                if (lastData != null && firstData != null) {
                    if (dataType == DataType2.TEM) {
                        valueBuffer[Constants.TEM_LAST_VALUE] = lastData.value;
                        valueBuffer[Constants.TEM_FIRST_VALUE] = firstData.value;
                        valueBuffer[Constants.TEM_MID_VALUE] = midValue;

                        valueBuffer[Constants.TEM_RANGE_END] = valueBuffer[Constants.TEM_LAST_VALUE];
                        valueBuffer[Constants.TEM_RANGE_START] = valueBuffer[Constants.TEM_FIRST_VALUE];
                        touchTimestamps[Constants.T_MIN_INDEX] = firstData.timestamp;
                        touchTimestamps[Constants.T_MAX_INDEX] = lastData.timestamp;
                    } else if (dataType == DataType2.HUM) {
                        valueBuffer[Constants.HUM_LAST_VALUE] = lastData.value;
                        valueBuffer[Constants.HUM_FIRST_VALUE] = firstData.value;
                        valueBuffer[Constants.HUM_MID_VALUE] = midValue;

                        valueBuffer[Constants.HUM_RANGE_END] = valueBuffer[Constants.HUM_LAST_VALUE];
                        valueBuffer[Constants.HUM_RANGE_START] = valueBuffer[Constants.HUM_FIRST_VALUE];
                        touchTimestamps[Constants.H_MIN_INDEX] = firstData.timestamp;
                        touchTimestamps[Constants.H_MAX_INDEX] = lastData.timestamp;
                    }
                }

                // Plots against the window that was queried, not the current visible window, which
                // may already have moved.
                applyData(beginTimeStamp, endTimeStamp, points);
            }
        }
    };
    // 时间轴模型，负责缩放和滚动时间窗口。
    public TimeAxis timeAxis;
    // 缩放手势检测器。
    private final ScaleGestureDetector scaleDetector;

    // 图表类型（温度或湿度）。
    private SensorType chartType;
    // 查询数据使用的标识。
    private String sensorTag;
    /**
     * volatile because queryData reads it on the worker thread while b sets it on the main thread.
     */
    private volatile boolean initialized;
    private int chartWidth;
    private int chartHeight;
    private int paddingTop;

    private long visibleBeginTime;
    private long visibleEndTime;
    private long endTimestamp;
    /**
     * Indexed by Constants T_MIN/T_MAX/H_MIN/H_MAX_INDEX. A value of 0 means unset and is skipped
     * when snapping.
     */
    private long[] touchTimestamps = new long[4];

    // 当前选中的数据点。
    private ChartPoint selectedPoint;
    // 可见tem点的缓存。
    private final List<Point> temPoints = new ArrayList<>();
    // 可见hum点的缓存。
    private final List<Point> humPoints = new ArrayList<>();
    // pixelX -> point 的索引表，保证 O(1) 命中选择。
    private PointSlot[] slots;
    /**
     * Every view registered through m(); all of them are invalidated together on each redraw.
     */
    private final List<View> views = new ArrayList<>();

    private ChartListener chartListener;

    /**
     * Both start true and are set true together when fewer than three points arrive; p() returns
     * fullyRendered and a() returns the inverse of allPointsShown.
     */
    private boolean fullyRendered = true;
    private boolean allPointsShown = true;

    /**
     * Gesture state for d(): click until the finger travels far enough, move while panning,
     * point_move while dragging the selected marker, null when aborted or idle.
     */
    private TouchType touchType;

    /**
     * lastTouchX doubles as the baseline for moveDistance, so pan deltas are measured from it.
     * ACTION_UP resets it to 0.
     */
    private int lastTouchX, lastTouchY;
    private boolean gestureAborted;

    private float temLeftValue, temMidValue, temRightValue;
    private float humLeftValue, humMidValue, humRightValue;

    /**
     * Public flag that is true during pans and pinches; resetScrollRunnable and
     * finishScrollRunnable clear it after a 100 ms delay.
     */
    public boolean scaling;

    private float temLeftLimit, temRightLimit;
    private float humLeftLimit, humRightLimit;

    private boolean dataPrepared;

    public boolean destroyed;

    // 渲染临时使用的数值寄存器。
    private final float[] valueBuffer = new float[10];

    /**
     * Walks slots left to right, so each list comes out ordered by x. Only the active chart type's
     * list is filled, and slots still holding INVALID_Y from clearSlots are skipped. The lists are
     * rebuilt in place, so the references returned by c() stay the same.
     */
    private void rebuildPointLists() {
        temPoints.clear();
        humPoints.clear();
        for (PointSlot slot : slots) {
            if (slot == null) {
                continue;
            }
            if (chartType == SensorType.tem && slot.temPixel.y != Constants.INVALID_Y) {
                temPoints.add(slot.temPixel);
            }
            if (chartType == SensorType.hum && slot.humPixel.y != Constants.INVALID_Y) {
                humPoints.add(slot.humPixel);
            }
        }
    }

    /**
     * 将查询结果写入渲染缓存，并重建像素槽位。
     * <p>
     * 这是数据载入图表的唯一入口，负责索引重建与重绘。
     */
    @MainThread
    private void applyData(long startTime, long endTime, List<ChartPoint> sampledPoints) {
        // Before b() runs, slots is null and the size is unknown, so data is ignored until the
        // view has been measured.
        if (!initialized || destroyed) {
            return;
        }

        Logger9.info(TAG + "--dataSampling size: " + sampledPoints.size());
        // Slots are reset rather than reallocated, so the PointSlot and Point objects are reused
        // across loads.
        clearSlots();

        // A load of two or fewer points, such as only the appended first/last pair or an empty
        // result, is not plotted: slots stay cleared and the point lists are not rebuilt.
        if (sampledPoints.size() <= 2) {
            fullyRendered = true;
            allPointsShown = true;
            requestInvalidate();
            return;
        }

        allPointsShown = false;
        fullyRendered = false;

        long viewStartTime = startTime;
        long viewEndTime = endTime;
        long totalTime = viewEndTime - viewStartTime;
        // Guards the division in the x mapping below when begin and end are equal.
        if (totalTime <= 0) totalTime = 1;

        // 刷新阈值和边界值。
        temMidValue = MathUtils.round(valueBuffer[Constants.TEM_LAST_VALUE]);
        temLeftValue = MathUtils.round(valueBuffer[Constants.TEM_FIRST_VALUE]);
        temRightValue = MathUtils.round(valueBuffer[Constants.TEM_MID_VALUE]);
        humMidValue = MathUtils.round(valueBuffer[Constants.HUM_LAST_VALUE]);
        humLeftValue = MathUtils.round(valueBuffer[Constants.HUM_FIRST_VALUE]);
        humRightValue = MathUtils.round(valueBuffer[Constants.HUM_MID_VALUE]);

        temLeftLimit = MathUtils.round(valueBuffer[Constants.TEM_RANGE_START]);
        temRightLimit = MathUtils.round(valueBuffer[Constants.TEM_RANGE_END]);
        humLeftLimit = MathUtils.round(valueBuffer[Constants.HUM_RANGE_START]);
        humRightLimit = MathUtils.round(valueBuffer[Constants.HUM_RANGE_END]);

        // 填充像素槽。
        for (int i = 0; i < sampledPoints.size(); i++) {
            ChartPoint sampledPoint = sampledPoints.get(i);
            float temValue = sampledPoint.getTemValue();
            float humValue = sampledPoint.getHumValue();

            // -1 is written for the inactive channel and for points that fail isValid(); it
            // differs from INVALID_Y, which marks a cleared slot.
            int temY = -1;
            int humY = -1;
            if (chartType == SensorType.tem && sampledPoint.isValid()) {
                temY = valueToPixelY(valueBuffer[Constants.TEM_RANGE_START], valueBuffer[Constants.TEM_RANGE_END], temValue);
            }
            if (chartType == SensorType.hum && sampledPoint.isValid()) {
                humY = valueToPixelY(valueBuffer[Constants.HUM_RANGE_START], valueBuffer[Constants.HUM_RANGE_END], humValue);
            }

            // 按时间比例映射像素x坐标。
            int pixelX = (int) ((sampledPoint.getTimestamp() - viewStartTime) * chartWidth / totalTime);

            // The slot is stored back into slots here, so a newly created one stays in that column
            // for later loads.
            PointSlot slot = getOrCreateSlot(pixelX);
            slot.temPixel.set(pixelX, temY);
            slot.humPixel.set(pixelX, humY);
            slot.point = sampledPoint;
            slots[pixelX] = slot;
        }

        // 构建可见tem/hum点集合用于渲染。
        rebuildPointLists();

        requestInvalidate();
    }

    private PointSlot getOrCreateSlot(int pixelX) {
        PointSlot slot = slots[pixelX];
        if (slot == null) slot = new PointSlot();
        return slot;
    }

    /**
     * Marks slots empty by setting y to INVALID_Y and clearing point, without dropping the
     * objects. findPoint then returns null for those columns.
     */
    private void clearSlots() {
        if (slots != null) {
            for (PointSlot slot : slots) {
                if (slot != null) {
                    slot.temPixel.y = Constants.INVALID_Y;
                    slot.humPixel.y = Constants.INVALID_Y;
                    slot.point = null;
                }
            }
        }
    }

    /**
     * Removing the pending run first collapses repeated calls into one redraw 100 ms after the
     * last one.
     */
    private void scheduleResetScroll() {
        mainHandler.removeCallbacks(resetScrollRunnable);
        mainHandler.postDelayed(resetScrollRunnable, 100);
    }

    /**
     * One entry per pixel column, holding that column's pixel for each channel and the ChartPoint
     * that produced it.
     */
    private static class PointSlot {

        Point temPixel = new Point();
        Point humPixel = new Point();
        ChartPoint point;
    }

    private final Runnable finishScrollRunnable = () -> {
        finishScroll();
    };

    /**
     * Runs 100 ms after a pinch ends. It moves the axis to one pixel past lastTouchX; after an
     * ACTION_UP, lastTouchX is 0, so this is a 1-pixel move that triggers a fresh query, and then
     * the axis move is closed.
     */
    private void finishScroll() {
        scaling = false;
        if (destroyed) {
            return;
        }
        moveDistance(lastTouchX + 1);
        timeAxis.endMove();
    }

    /**
     * Clears scaling after a pan ends and redraws all views.
     */
    private final Runnable resetScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scaling = false;
            if (destroyed) {
                return;
            }

            invalidateAllViews();
        }
    };

    /**
     * Each controller owns a dedicated worker thread from construction until destroy() quits it.
     * The axis starts on the hour_15_min range.
     */
    public ChartController(Context context) {
        this.context = context;
        timeAxis = new TimeAxis(TimeRange2.hour_15_min);
        scaleDetector = new ScaleGestureDetector(context, this);
        workThread = new HandlerThread("db:" + this.hashCode());
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    public void setEndTime(long endTimestamp) {
        // Setting the end time is what marks the data as prepared; e(), queryData and d() all
        // check that gate. The axis is then anchored and a query for the new window is posted.
        this.endTimestamp = endTimestamp;
        dataPrepared = true;
        Logger9.debug(TAG + "--formatTotalDataTimeAndTILInfo endTs=" + endTimestamp + " visibleBeginTime=" + visibleBeginTime + ",visibleEndTime=" + visibleEndTime);
        timeAxis.setEndTime(this.endTimestamp);
        notifyDataChanged();
    }

    /**
     * Reads the visible fields when it runs rather than when it is posted, so a delayed run still
     * queries the latest window.
     */
    private final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            queryData(visibleBeginTime, visibleEndTime);
        }
    };
    private final Handler workHandler;

    @WorkerThread
    private void queryData(long queryBegin, long queryEnd) {
        // Calls made before setEndTime are dropped; b() or setEndTime will post the query again
        // later.
        if (!e()) {
            Logger9.verbose(TAG + "--queryData data not prepared yet, skipping");
            return;
        }
        // Before the view is measured, a width of 1000 is used so that the sampling grid can still
        // be built.
        int chartWidth = initialized ? this.chartWidth : 1000;
        if (chartWidth <= 0) {
            chartWidth = 1000;
        }

        long totalDuration = queryEnd - queryBegin;
        // At least one sample is assumed, which avoids dividing by zero in itemHPX.
        int visibleDataCount = TimeUtils.countSamples(totalDuration);
        if (visibleDataCount <= 0) visibleDataCount = 1;

        // When every sample fits in the width, timestamps step one minute at a time from the
        // aligned start, while index advances itemHPX pixels per step. Example: width 600 and 60
        // samples give itemHPX 10, so index runs 0, 10, ..., 600 and the loop makes 61 steps. Only
        // timestamps inside [queryBegin, queryEnd] are kept.
        boolean canShowAllPoints = visibleDataCount <= chartWidth;
        Logger9.debug(TAG + "--queryData visibleDataCount=" + visibleDataCount + ",chartWidth=" + chartWidth + ",canShowAllPoints=" + canShowAllPoints + ",isInitChartWidth=" + initialized);

        List<Long> timeStamps = new ArrayList<>();
        if (canShowAllPoints) {
            float itemHPX = chartWidth / ((float) visibleDataCount);
            long timeStamp = TimeMath.alignStart(queryBegin);
            for (int count = 0, index = 0; index <= chartWidth; index = (int) (itemHPX * (++count))) {
                boolean isInResultRange = timeStamp >= queryBegin && timeStamp <= queryEnd;
                if (isInResultRange) {
                    timeStamps.add(timeStamp);
                }
                timeStamp += Constants.MILLI_AN_MINUTE;
            }
        } else {
            // Otherwise there is one aligned timestamp per pixel column from 0 to chartWidth
            // inclusive. Example: a day of 86,400,000 ms at width 1000 puts column 500 at
            // queryBegin + 43,200,000 before alignment.
            for (int index = 0; index <= chartWidth; index++) {
                long timeStamp = TimeUtils.alignTimestamp(queryBegin + (totalDuration * index / chartWidth));
                boolean isInResultRange = timeStamp >= queryBegin && timeStamp <= queryEnd;
                if (isInResultRange) {
                    timeStamps.add(timeStamp);
                }
            }
        }

        // Stays null until g() sets a chart type; in that case no query runs, nothing is posted
        // and the chart keeps its current content.
        DataType2 dataType = null;

        if (chartType == SensorType.tem) {
            dataType = DataType2.TEM;
        } else if (chartType == SensorType.hum) {
            dataType = DataType2.HUM;
        }

        if (!timeStamps.isEmpty() && dataType != null) {
            // The repository call blocks the worker thread, which is why it runs here and not on
            // the main thread.
            QueryResult sensorDataResult = DataRepository.getInstance().getSource(context, sensorTag).query(dataType, queryBegin, queryEnd, timeStamps);
            if (sensorDataResult != null) {
                // The window, type and grid are attached so the main thread can rebuild points
                // without reading fields that may have moved on since.
                sensorDataResult.dataType = dataType;
                sensorDataResult.beginTime = queryBegin;
                sensorDataResult.endTime = queryEnd;
                sensorDataResult.timestamps = timeStamps;
                new StringBuilder().append("queryData  sensorDataResult:").append(sensorDataResult.toString());
            }
            mainHandler.removeMessages(MSG_UPDATE_CHART);
            Message message = mainHandler.obtainMessage(MSG_UPDATE_CHART);
            message.obj = sensorDataResult;
            mainHandler.sendMessage(message);
        } else {
            Logger9.debug(TAG + "--queryData timestamps size: " + timeStamps.size() + " type: " + dataType);
        }
    }

    // ---- 视图控制 ----

    public void moveDistance(int deltaX) {
        Logger9.verbose(TAG + "moveDistance: " + deltaX);
        // Clamps the target x to [0, chartWidth] and moves the axis by the distance from
        // lastTouchX. Example: lastTouchX 200 and touch 230 give a move of 30 and a new baseline
        // of 230. A zero delta posts no query.
        deltaX = Math.min(getChartWidth(), Math.max(0, deltaX));
        int delta = deltaX - lastTouchX;
        if (delta == 0) {
            return;
        }
        lastTouchX = deltaX;
        timeAxis.move(delta);
        notifyDataChanged();
    }

    private int getChartWidth() {
        return this.chartWidth;
    }

    private boolean scaleChart(float scaleFactor) {
        // The result goes back to ScaleGestureDetector through onScale; returning true makes the
        // detector treat the factor as consumed.
        boolean stretched = timeAxis.scale(scaleFactor, chartListener);
        notifyDataChanged();
        return stretched;
    }

    /**
     * 根据触摸x坐标获取标注传感器数据的时间戳
     */
    private long getMarkViewTimestamp(int viewX) {
        // Tries the exact column first, then alternates left and right up to CLICK_ERROR_PIXEL
        // columns away, checking left first at each distance, so ties go to the earlier time.
        // Returns -1 when nothing within 30 pixels qualifies.
        int clickX = Math.min(chartWidth, Math.max(0, viewX));
        Logger9.debug(TAG + "--getMarkViewClickTimestamp  viewX=" + viewX + ",clickX=" + clickX);

        // 先精确匹配。
        long timestamp = findTimestampAt(clickX);
        if (timestamp > 0) {
            return timestamp;
        }

        // 向左右最多搜索30像素，做容错匹配。
        for (int i = 1; i <= CLICK_ERROR_PIXEL; i++) {
            timestamp = findTimestampAt(clickX - i);
            if (timestamp > 0) {
                return timestamp;
            }
            timestamp = findTimestampAt(clickX + i);
            if (timestamp > 0) {
                return timestamp;
            }
        }

        return -1;
    }

    /**
     * Requires the hit point to pass isValid(), so columns filled for missing samples are never
     * selected.
     */
    private long findTimestampAt(int pixelX) {
        return findNearestTimestamp(pixelX, true);
    }

    /**
     * 优先命中温湿度极值点像素，再按时间比例查找。
     */
    private long findNearestTimestamp(int pixelX, boolean checkValueValid) {
        // Before b() has set chartWidth, every lookup fails rather than dividing by zero.
        if (chartWidth <= 0) {
            return -1;
        }

        int clampedX = Math.min(chartWidth, Math.max(0, pixelX));
        // Converts x to time in proportion to the window, then aligns it. Example: a 60-minute
        // window at width 600 puts x 300 at 30 minutes after begin.
        long timestamp = TimeUtils.alignTimestamp(visibleBeginTime + (visibleEndTime - visibleBeginTime) * clampedX / chartWidth);

        // Alignment can push the result before the window start, and such a time has no column.
        if (timestamp < visibleBeginTime) {
            return -1;
        }

        // A first/last timestamp of the active channel wins only when the unclamped pixelX equals
        // its pixel exactly; the ±30 search in getMarkViewTimestamp is what lets a nearby touch
        // land on it.
        for (int i = 0; i < touchTimestamps.length; i++) {
            long touchTimestamp = touchTimestamps[i];
            if (touchTimestamp == 0) {
                continue;
            }
            int currentPathPointPx = timestampToPx(touchTimestamp);
            if (currentPathPointPx < 0 || currentPathPointPx > chartWidth) {
                continue;
            }
            ChartPoint markPointS = findPoint(touchTimestamp);
            if (markPointS == null || !markPointS.isValid()) {
                continue;
            }
            float temValue = markPointS.getTemValue();
            float humValue = markPointS.getHumValue();
            if (chartType == SensorType.tem && (i == Constants.T_MIN_INDEX || i == Constants.T_MAX_INDEX) && pixelX == currentPathPointPx) {
                Logger9.debug(TAG + "--getTemHumTimeStamp  temValue=" + temValue + ",humValue=" + humValue + ",i=" + i + "，currentPathPointPx=" + currentPathPointPx + ",mCurrentSensorType=" + chartType);
                return touchTimestamp;
            } else if (chartType == SensorType.hum && (i == Constants.H_MIN_INDEX || i == Constants.H_MAX_INDEX) && pixelX == currentPathPointPx) {
                Logger9.debug(TAG + "--getTemHumTimeStamp  temValue=" + temValue + ",humValue=" + humValue + ",i=" + i + "，currentPathPointPx=" + currentPathPointPx + ",mCurrentSensorType=" + chartType);
                return touchTimestamp;
            }
        }

        // Otherwise the aligned time must have a point stored in its pixel column.
        ChartPoint point = findPoint(timestamp);
        if (point == null) {
            return -1;
        }
        if (checkValueValid && !point.isValid()) {
            return -1;
        }
        return timestamp;
    }

    private ChartPoint findPoint(long timestamp) {
        if (timestamp < visibleBeginTime || timestamp > visibleEndTime) {
            return null;
        }

        // The currently selected point resolves directly, even when no slot holds it.
        if (selectedPoint != null && selectedPoint.getTimestamp() == timestamp) {
            return selectedPoint;
        }

        long timeRange = visibleEndTime - visibleBeginTime;
        if (timeRange == 0) {
            return null;
        }

        // Uses the same proportional formula as applyData, but with the current visible window.
        // Columns outside the slots array return null.
        int pixelX = (int) ((timestamp - visibleBeginTime) * chartWidth / timeRange);
        if (pixelX >= 0 && pixelX < slots.length) {
            PointSlot slot = slots[pixelX];
            if (slot != null && slot.point != null) {
                return slot.point;
            }
        }
        return null;
    }

    /**
     * Measures back from the right edge in whole minutes. Example: a 60-minute window at width 600
     * puts a point 15 minutes before the end at 600 - 10 * 15 = 450. Times outside the window give
     * -1, and a window under one minute gives 0.
     */
    private int timestampToPx(long timestamp) {
        long pointTimestamp = TimeUtils.alignTimestamp(timestamp);
        if (pointTimestamp < visibleBeginTime) {
            Logger9.info(TAG + "--getPointXPxByTimestamp  beginTime=" + visibleBeginTime + ",pointTimestamp=" + pointTimestamp);
            return -1;
        }
        if (pointTimestamp > visibleEndTime) {
            Logger9.info(TAG + "--getPointXPxByTimestamp  endTime=" + visibleEndTime + ",pointTimestamp=" + pointTimestamp);
            return -1;
        }
        int beginOffshoot = TimeMath.toMinutes(visibleEndTime - visibleBeginTime);
        if (beginOffshoot <= 0) {
            return 0;
        }
        int x = (int) (chartWidth - (((float) chartWidth / beginOffshoot) * TimeMath.toMinutes(visibleEndTime - pointTimestamp)));
        return x;
    }

    /**
     * 将数值转换为像素y坐标。
     */
    private int valueToPixelY(float start, float end, float targetValueY) {
        // The range start maps to paddingTop and the range end to paddingTop + chartHeight.
        // Example: start 20, end 30, value 25 and height 400 give 200 + paddingTop. Equal bounds
        // put every value at the middle, the same y that i() returns.
        int startPixelY, targetPixelY;
        if (start == end) {
            startPixelY = chartHeight / 2;
            targetPixelY = startPixelY + paddingTop;
            return targetPixelY;
        }

        startPixelY = (int) (chartHeight * (Math.abs(start - targetValueY) / Math.abs(start - end)));
        targetPixelY = startPixelY + paddingTop;
        return targetPixelY;
    }

    // 刷新入口：未销毁时更新可见时间范围并触发数据查询。
    private void notifyDataChanged() {
        if (!destroyed) {
            notifyTimeChange();
        }
    }

    /**
     * A null or empty range only sets fullyRendered and posts no query. Otherwise the window is
     * updated, the listener is called, and any queued query is dropped before the new one is
     * posted. A burst of moves therefore runs at most the query already in progress plus the
     * latest one.
     */
    private void notifyTimeChange() {
        long[] ranges = timeAxis.getVisibleRange();
        if (ranges == null || ranges.length == 0) {
            fullyRendered = true;
        } else {
            visibleBeginTime = ranges[0];
            visibleEndTime = ranges[1];

            if (chartListener != null) {
                chartListener.b(visibleBeginTime, visibleEndTime, timeAxis.getTimeRange());
            }

            Logger9.info(TAG + "--notifyTimeChange  mVisibleBeginTime=" + visibleBeginTime + ",mVisibleEndTime=" + visibleEndTime);
            workHandler.removeCallbacksAndMessages(null);
            workHandler.post(queryRunnable);
        }
    }

    public void requestInvalidate() {
        invalidateAllViews();
    }

    public void invalidateAllViews() {
        for (View view : views) {
            view.invalidate();
        }
    }

    /**
     * 释放后台资源并清空引用。
     */
    @Override
    public void destroy() {
        // Quitting the looper drops queued queries. The destroyed flag is what stops a running
        // query's result and any delayed runnables from touching state afterwards.
        workThread.quit();
        mainHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        views.clear();
        humPoints.clear();
        temPoints.clear();
    }

    /**
     * 设置图表类型（温度/湿度）。
     */
    @Override
    public void g(SensorType chartType) {
        // Re-queries at once only if data is prepared and a window exists; otherwise the type
        // takes effect at the next notifyDataChanged.
        this.chartType = chartType;
        Logger9.debug(TAG + "--setChartType  chartType=" + chartType + ", isDataPrepared=" + dataPrepared);
        if (dataPrepared && visibleBeginTime > 0 && visibleEndTime > 0) {
            Logger9.debug(TAG + "--setChartType  triggering query after chart type set");
            workHandler.removeCallbacksAndMessages(null);
            workHandler.post(queryRunnable);
        }
    }

    @Override
    public boolean p() {
        return fullyRendered;
    }

    @Override
    public boolean a() {
        return !allPointsShown;
    }

    @Override
    public void o(String sensorTag) {
        this.sensorTag = sensorTag;
    }

    @Override
    public void k(TimeRange2 timeRange2) {
        // After the range changes, the axis end is pulled back to endTimestamp if the previous
        // window reached past it.
        timeAxis.setTimeRange(timeRange2);
        if (visibleEndTime > endTimestamp) {
            timeAxis.setEndTime(endTimestamp);
        }
        notifyDataChanged();
    }

    @Override
    public float[] q(SensorType type, float[] setValue) {
        // The caller's array is reused when it holds at least three entries; otherwise a new one
        // is returned. Any type other than tem yields the hum values.
        if (setValue == null || setValue.length < 3) {
            setValue = new float[3];
        }
        // Returns the two range limits plus the value stored from the MID slot.
        if (SensorType.tem.equals(type)) {
            setValue[0] = temLeftLimit;
            setValue[1] = temRightLimit;
            setValue[2] = temRightValue;
        } else {
            setValue[0] = humLeftLimit;
            setValue[1] = humRightLimit;
            setValue[2] = humRightValue;
        }
        return setValue;
    }

    @Override
    public float[] l(SensorType type, float[] setValue) {
        // Same reuse rule as q(); the three entries hold the values copied from the FIRST, LAST
        // and MID slots.
        if (setValue == null || setValue.length < 3) {
            setValue = new float[3];
        }
        if (SensorType.tem.equals(type)) {
            setValue[0] = temLeftValue;
            setValue[1] = temMidValue;
            setValue[2] = temRightValue;
        } else {
            setValue[0] = humLeftValue;
            setValue[1] = humMidValue;
            setValue[2] = humRightValue;
        }
        return setValue;
    }

    @Override
    public void b(int width, int height, int paddingTop) {
        // Only the first call takes effect, so later size changes are ignored. slots gets
        // chartWidth + 4 entries so that column chartWidth itself is a valid index.
        if (!initialized) {
            initialized = true;
            this.chartHeight = height;
            this.paddingTop = paddingTop;
            this.chartWidth = width;
            timeAxis.setChartWidth(this.chartWidth);
            slots = new PointSlot[chartWidth + 4];
            Logger9.debug(TAG + "--initChartWidth  chartWidth=" + chartWidth);

            // Data that arrived before measurement is queried now, because queryData ran earlier
            // with the 1000-pixel fallback width.
            if (e()) {
                notifyDataChanged();
            }
        }
    }

    @Override
    public void j(List<ChartPoint> temHumS, long endTs) {
        // Only the end time is used; the point list argument is not read.
        setEndTime(endTs);
    }

    /**
     * 设置图表监听器，接收时间范围变化等回调。
     */
    public void setChartListener(ChartListener listener) {
        this.chartListener = listener;
    }

    @Override
    public ChartPoint r(long timestamp) {
        // Aligns the time first so it matches the grid timestamps stored in the slots.
        return findPoint(TimeUtils.alignTimestamp(timestamp));
    }

    @Override
    public boolean d(ThingTemHumSmartChart chart, MotionEvent event) {
        // Before data is prepared, or while the chart is disabled, touches are not consumed.
        if (!dataPrepared || !chart.isEnabled()) {
            return false;
        }

        // Keeps the parent from taking over horizontal drags and pinches.
        chart.getParent().requestDisallowInterceptTouchEvent(true);

        // Any event with two or more pointers goes only to the pinch detector; the single-finger
        // state below is not updated for it.
        if (event.getPointerCount() > 1) {
            scaling = true;
            return scaleDetector.onTouchEvent(event);
        }
        int action = event.getAction();

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        // A positive timestamp on the chart means a point is currently selected.
        boolean hasSelectedPoint = chart.getPointTimestamp() > 0;

        switch (action) {
            case Constants.ACTION_DOWN:
                scaling = false;
                lastTouchX = touchX;
                lastTouchY = touchY;
                gestureAborted = false;
                if (!hasSelectedPoint) {
                    touchType = TouchType.click;
                    return true;
                }
                // A press within CLICK_ERROR_PIXEL of the selected point's pixel starts dragging
                // that marker; any other press starts as a click.
                if (isNearPixel(touchX, chart.getPointTimestamp())) {
                    touchType = TouchType.point_move;
                    return true;
                }
                touchType = TouchType.click;
                return true;

            case Constants.ACTION_MOVE:
                if (gestureAborted) {
                    return false;
                }

                // While dragging the marker, the point under the finger is re-picked on every
                // move. When none qualifies, the marker is hidden but selectedPoint keeps its old
                // value.
                if (TouchType.point_move.equals(touchType)) {
                    long newTimestamp = getMarkViewTimestamp(touchX);
                    if (newTimestamp <= 0) {
                        chart.setPointTimestamp(0);
                        chart.invalidate();
                        return true;
                    }

                    ChartPoint point = findPoint(newTimestamp);
                    chart.setPointTimestamp(point == null ? 0 : newTimestamp);
                    selectedPoint = point;
                    chart.invalidate();
                    return true;
                }

                // Horizontal travel is checked first: 50 pixels turns a click into a pan, rebasing
                // lastTouchX so the first pan step moves nothing. Vertical travel over 50 pixels
                // instead aborts the gesture, and the remaining moves return false.
                if (TouchType.click.equals(touchType)) {
                    if (Math.abs(touchX - lastTouchX) >= 50) {
                        lastTouchX = touchX;
                        touchType = TouchType.move;
                    } else if (Math.abs(touchY - lastTouchY) > 50) {
                        gestureAborted = true;
                        touchType = null;
                        return false;
                    } else {
                        return true;
                    }
                }

                // Each move pans the axis by the finger's travel since the last move and posts a
                // new query.
                if (TouchType.move.equals(touchType)) {
                    scaling = true;
                    moveDistance(touchX);
                    return true;
                }

                if (Math.abs(touchY - lastTouchY) > 50) {
                    gestureAborted = true;
                    touchType = null;
                    return false;
                }
                return true;

            // lastTouchX is reset to 0 here, which is the baseline a later finishScroll move
            // starts from.
            case Constants.ACTION_UP:
                lastTouchX = 0;
                lastTouchY = 0;
                scaling = false;

                // A tap toggles selection: with nothing selected it picks the point under the
                // finger, and with a point selected it clears it.
                if (TouchType.click.equals(touchType)) {
                    if (chart.getPointTimestamp() == 0) {
                        long markViewClickTimestamp = getMarkViewTimestamp(touchX);
                        Logger9.debug(TAG + "--onTouchEvent  ACTION_UP  markViewClickTimestamp=" + markViewClickTimestamp);

                        ChartPoint markPoint = markViewClickTimestamp > 0 ? findPoint(markViewClickTimestamp) : null;
                        chart.setPointTimestamp(markPoint == null ? 0 : markPoint.getTimestamp());
                        selectedPoint = markPoint;
                    } else {
                        chart.setPointTimestamp(0);
                    }
                    chart.invalidate();
                } else if (TouchType.move.equals(touchType) || touchType == null) {
                    timeAxis.endMove();
                    scheduleResetScroll();
                }

                touchType = null;
                // An aborted gesture reports false once more and then resets its flag for the next
                // gesture.
                if (gestureAborted) {
                    gestureAborted = false;
                    return false;
                }
                return true;

            case Constants.ACTION_CANCEL:
                lastTouchX = 0;
                lastTouchY = 0;
                scaling = false;
                if (TouchType.move.equals(touchType)) {
                    timeAxis.endMove();
                    scheduleResetScroll();
                }
                touchType = null;
                gestureAborted = false;
                return true;
        }
        return false;
    }

    @Override
    public List<TimeAxisItem> f() {
        // Returns whatever list the axis builds for the current window.
        return timeAxis.getAxisItems();
    }

    @Override
    public List<Point> c(SensorType type) {
        // Returns the live lists themselves, which applyData rebuilds in place; callers see later
        // updates and must not modify them. Any type other than tem gets humPoints.
        if (SensorType.tem.equals(type)) {
            return temPoints;
        }
        return humPoints;
    }

    @Override
    public boolean e() {
        return dataPrepared;
    }

    private boolean isNearPixel(int touchX, long timestamp) {
        // -1 from timestampToPx means the time is outside the window, and such a time never counts
        // as near.
        int pixelX = timestampToPx(timestamp);
        return pixelX != -1 && Math.abs(pixelX - touchX) <= CLICK_ERROR_PIXEL;
    }

    @Override
    public int n(long timestamp) {
        // Times outside the window return -1 before conversion; timestampToPx would reject most of
        // them too, but it aligns first.
        if (timestamp < visibleBeginTime || timestamp > visibleEndTime) {
            return -1;
        }
        return timestampToPx(timestamp);
    }

    @Override
    public void m(View view) {
        views.add(view);
    }

    @Override
    public TimeRange2 h() {
        return timeAxis.getTimeRange();
    }

    @Override
    public int i() {
        // The vertical middle of the plot area, the same y valueToPixelY gives when its range is
        // flat.
        return (int) (chartHeight * 0.5) + paddingTop;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return scaleChart(detector.getScaleFactor());
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A new pinch cancels the pending finishScroll, so it cannot run in the middle of a scale.
        mainHandler.removeCallbacks(finishScrollRunnable);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // The axis scale is closed at once; the follow-up move and query run 100 ms later via
        // finishScrollRunnable.
        timeAxis.endScale();
        scheduleFinishScroll();
    }

    private void scheduleFinishScroll() {
        // Removing the pending run first means back-to-back pinches trigger a single finish.
        mainHandler.removeCallbacks(finishScrollRunnable);
        mainHandler.postDelayed(finishScrollRunnable, 100);
    }

    static class Constants {

        /**
         * These codes are the same numbers as MotionEvent's ACTION_DOWN, ACTION_UP, ACTION_MOVE
         * and ACTION_CANCEL, and they are compared against getAction().
         */
        private static final int ACTION_DOWN = 0;
        private static final int ACTION_UP = 1;
        private static final int ACTION_MOVE = 2;
        private static final int ACTION_CANCEL = 3;
        /**
         * Marks a slot cleared by clearSlots; rebuildPointLists skips it.
         */
        private static final int INVALID_Y = -Integer.MAX_VALUE;
        /**
         * Indexes into touchTimestamps.
         */
        private static final int T_MIN_INDEX = 0;
        private static final int T_MAX_INDEX = 1;
        private static final int H_MIN_INDEX = 2;
        private static final int H_MAX_INDEX = 3;
        /**
         * Indexes into the ten-entry valueBuffer.
         */
        private static final int TEM_LAST_VALUE = 0;
        private static final int TEM_FIRST_VALUE = 1;
        private static final int TEM_MID_VALUE = 2;
        private static final int HUM_LAST_VALUE = 3;
        private static final int HUM_FIRST_VALUE = 4;
        private static final int HUM_MID_VALUE = 5;
        private static final int TEM_RANGE_START = 6;
        private static final int TEM_RANGE_END = 7;
        private static final int HUM_RANGE_START = 8;
        private static final int HUM_RANGE_END = 9;
        private static final long MILLI_AN_MINUTE = 60 * 1000L;
    }

}
