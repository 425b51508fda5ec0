/*
 * The time bar of cloud playback: a ruler of one day whose recorded clips are drawn as bars, with
 * the play position in the middle. Dragging moves the day under the middle line; on release the
 * listener gets the clip under the line and the time there, or -1 three times when no clip lies
 * there.
 */
package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a current time, in seconds, at the horizontal middle and draws each clip (time − current)
 * / 30 pixels from there: recorded clips on the top half, AI clips on the bottom half. A touch
 * records the down point and moves the current time by 30 seconds per pixel dragged, so a leftward
 * drag goes forward. Each move is reported to the listener. Up or cancel looks the clip up with
 * pieceAt. canQueryData is cleared on each down and set again only by setCanQueryData.
 */
public class CloudTimebarView extends View {
    /** Seconds of the day shown per pixel. */
    private static final float SECONDS_PER_PX = 30f;

    public interface OnBarMoveListener {
        /**
         * lastValue is the new current time, dragDuration is the milliseconds since the down event
         * (at least 1), and dragSpeed is the seconds moved per second of drag.
         */
        void onBarMove(long lastValue, long dragDuration, long dragSpeed);

        void onBarActionDown();

        /**
         * Receives the clip's start, its end and the current time, or -1 for all three when no
         * clip covers the current time.
         */
        void onBarMoveFinish(long startValue, long endValue, long valueInMove);
    }

    private final Paint piecePaint = new Paint();
    private final Paint aiPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final List<TimePieceBean> pieces = new ArrayList<>();
    private final List<AITimePieceBean> aiPieces = new ArrayList<>();
    private OnBarMoveListener listener;
    private long currentTime;
    private float downX;
    private long downTime;
    private long downValue;
    private boolean canQueryData = true;
    private boolean queryNewVideoData;

    public CloudTimebarView(Context context) {
        this(context, null);
    }

    public CloudTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        piecePaint.setColor(Color.rgb(0x4C, 0x8B, 0xF5));
        aiPaint.setColor(Color.rgb(0xFF, 0x9F, 0x1A));
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(3f);
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.listener = listener;
    }

    public void setTimePieces(List<TimePieceBean> timePieces) {
        // Copies the list, so later changes to the caller's list don't reach the bar; null leaves
        // it empty.
        pieces.clear();
        if (timePieces != null) {
            pieces.addAll(timePieces);
        }
        invalidate();
    }

    public void setAITimePieces(List<AITimePieceBean> timePieces) {
        aiPieces.clear();
        if (timePieces != null) {
            aiPieces.addAll(timePieces);
        }
        invalidate();
    }

    /** Puts a time, in seconds, under the middle line. */
    public void setCurrentTime(long seconds) {
        currentTime = seconds;
        invalidate();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /** Lets the bar ask for data again after a drag was handled. */
    public void setCanQueryData() {
        canQueryData = true;
    }

    public boolean isCanQueryData() {
        return canQueryData;
    }

    public void setQueryNewVideoData(boolean query) {
        queryNewVideoData = query;
    }

    /** The clip under a time in seconds, or null. */
    public TimePieceBean pieceAt(long seconds) {
        for (TimePieceBean piece : pieces) {
            // Both ends are inclusive; where clips overlap, the first one in list order wins.
            if (seconds >= piece.getStartTime() && seconds <= piece.getEndTime()) {
                return piece;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTime = event.getEventTime();
                downValue = currentTime;
                // Stays false until setCanQueryData is called, whatever the drag's outcome.
                canQueryData = false;
                if (listener != null) {
                    listener.onBarActionDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Measured from the down point, not the last move. Dragging 10 px left gives 10 ×
                // 30 = 300 seconds later, and 10 px right gives 300 seconds earlier; the cast
                // truncates toward zero.
                long moved = (long) ((downX - event.getX()) * SECONDS_PER_PX);
                setCurrentTime(downValue + moved);
                // Clamped to 1 ms so the speed division below never divides by zero.
                long duration = Math.max(1, event.getEventTime() - downTime);
                if (listener != null) {
                    // For example, 300 seconds moved in 500 ms gives 300 × 1000 / 500 = 600
                    // seconds per second.
                    listener.onBarMove(currentTime, duration, Math.abs(moved) * 1000 / duration);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Cancel is handled like release, so an interrupted drag still reports where it
                // stopped.
                TimePieceBean piece = pieceAt(currentTime);
                if (listener != null) {
                    if (piece == null) {
                        listener.onBarMoveFinish(-1L, -1L, -1L);
                    } else {
                        listener.onBarMoveFinish(piece.getStartTime(), piece.getEndTime(), currentTime);
                    }
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getWidth() / 2f;
        for (TimePieceBean piece : pieces) {
            // A clip from 3600 to 7200 with the current time at 3600 on a 1080-px wide view spans
            // x = 540 to 540 + 120 = 660.
            canvas.drawRect(middle + (piece.getStartTime() - currentTime) / SECONDS_PER_PX, 0,
                    middle + (piece.getEndTime() - currentTime) / SECONDS_PER_PX, getHeight() / 2f, piecePaint);
        }
        for (AITimePieceBean piece : aiPieces) {
            canvas.drawRect(middle + (piece.getStartTime() - currentTime) / SECONDS_PER_PX, getHeight() / 2f,
                    middle + (piece.getEndTime() - currentTime) / SECONDS_PER_PX, getHeight(), aiPaint);
        }
        // Drawn last so the middle line sits over the bars.
        canvas.drawLine(middle, 0, middle, getHeight(), linePaint);
    }
}
