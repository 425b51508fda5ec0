/*
 * Marks a rectangle on a camera snapshot. A drag that starts inside the rectangle moves it; one
 * that starts outside draws a new one from that point. The rectangle stays within the view, and
 * when the finger lifts the callback gets its bounds.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScreenNapShotView extends View {

    public interface IScreenNapShotCallback {
        void onActionUp(int left, int top, int right, int bottom);
    }

    /**
     * The marked rectangle in view coordinates. While it is empty, nothing is drawn and no drag
     * can start inside it.
     */
    private final Rect rect = new Rect();
    private final Paint paint = new Paint();
    private IScreenNapShotCallback callback;
    private float downX;
    private float downY;
    /**
     * Decided at ACTION_DOWN and fixed for the whole gesture: true moves the rectangle, false
     * draws a new one.
     */
    private boolean moving;
    /**
     * A copy of the rectangle at touch-down. Moves are offset from it rather than from the live
     * rectangle, so each MOVE recomputes from the start instead of adding up steps.
     */
    private final Rect start = new Rect();

    public ScreenNapShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setCallback(IScreenNapShotCallback callback) {
        this.callback = callback;
    }

    public void setRect(int left, int top, int right, int bottom) {
        rect.set(left, top, right, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!rect.isEmpty()) {
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Limits a coordinate to [0, max]. For example, -12 gives 0, and 1100 with max 1080 gives
     * 1080.
     */
    private static int clamp(float value, int max) {
        return (int) Math.max(0, Math.min(value, max));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // An empty Rect contains no point, so the first drag on an empty view always
                // draws.
                moving = rect.contains((int) x, (int) y);
                start.set(rect);
                // Returning true on down claims the gesture, so the later MOVE and UP events come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (moving) {
                    // dx keeps start.left + dx ≥ 0 and start.right + dx ≤ width. Example: start
                    // 100..300 in a width of 400, dragged +150, gives dx 100 and a rectangle at
                    // 200..400.
                    int dx = (int) Math.max(-start.left, Math.min(x - downX, getWidth() - start.right));
                    int dy = (int) Math.max(-start.top, Math.min(y - downY, getHeight() - start.bottom));
                    rect.set(start.left + dx, start.top + dy, start.right + dx, start.bottom + dy);
                } else {
                    // The new rectangle spans the down point and the current point in either
                    // order, with each edge clamped to the view.
                    rect.set(clamp(Math.min(downX, x), getWidth()), clamp(Math.min(downY, y), getHeight()),
                            clamp(Math.max(downX, x), getWidth()), clamp(Math.max(downY, y), getHeight()));
                }
                invalidate();
                // MOVE and UP both update the rectangle, but only UP reports its bounds.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && callback != null) {
                    callback.onActionUp(rect.left, rect.top, rect.right, rect.bottom);
                }
                return true;
            // Other actions, such as ACTION_CANCEL, leave the rectangle as it is.
            default:
                return super.onTouchEvent(event);
        }
    }
}
