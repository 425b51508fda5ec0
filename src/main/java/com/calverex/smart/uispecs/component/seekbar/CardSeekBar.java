/*
 * A seek bar that works in offset units: each style sets a raw maximum plus an inner lower and
 * upper limit, and the user sees only the distance from the lower limit. A wrapped listener clamps
 * raw progress into the limits and passes offset values to the registered listener. Styles swap
 * the thumb and track drawables and keep their old bounds. A touch on ACTION_DOWN is taken only if
 * it lands near the thumb.
 */
package com.calverex.smart.uispecs.component.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.calverex.smart.uispecs.component.lighting.R;

import unnamed.SeekBarStyle;

public class CardSeekBar extends AppCompatSeekBar {

    /**
     * Set in the constructor before init runs, because applyStyle loads drawables through it.
     */
    private Context context;
    private OnLightSeekBarChangeListener changeListener;
    private Rect thumbBounds;
    private Rect progressBounds;

    private Rect touchThumbBounds;
    private boolean customTouchEnabled = true;
    private SeekBarStyle currentStyle = SeekBarStyle.BRIGHT;

    /**
     * Raw progress bounds; the defaults match the BRIGHT values, but init switches to TEMP before
     * use.
     */
    private int upperLimit = 103;
    private int lowerLimit = 3;

    public CardSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    //监听事件
    public interface OnLightSeekBarChangeListener {
        void onValueChanged(int value);

        void onValueCommitted(int value);
    }

    /**
     * Bounds are read before the drawables are replaced and put back afterward, so the new thumb
     * and track draw in the old place until the next layout. A null layer list breaks out early
     * but still reaches the bound restore.
     */
    private void applyStyle(Context context, SeekBarStyle style) {
        thumbBounds = this.getThumb().getBounds();
        progressBounds = this.getProgressDrawable().getBounds();
        switch (style) {
            case BRIGHT:
                this.upperLimit = 103;
                this.lowerLimit = 3;
                this.setMax(106);
                this.setThumb(context.getResources().getDrawable(R.drawable.light_seek_bar_thumb_bright));
                this.setProgressDrawable(ContextCompat.getDrawable(this.context, R.drawable.scene_lighting_seekbar_progress_bright));
                break;
            case BRIGHT_THOUSAND:
                this.setMax(1060);
                this.upperLimit = 1030;
                this.lowerLimit = 30;
                this.setThumb(context.getResources().getDrawable(R.drawable.light_seek_bar_thumb_bright));
                this.setProgressDrawable(ContextCompat.getDrawable(this.context, R.drawable.scene_lighting_seekbar_progress_bright));
                break;
            case TEMP:
                this.upperLimit = 103;
                this.lowerLimit = 3;
                this.setMax(106);
                this.setThumb(context.getResources().getDrawable(R.drawable.light_seek_bar_thumb_colour));
                LayerDrawable mLdBgTemperature = (LayerDrawable) ContextCompat.getDrawable(this.context, R.drawable.scene_lighting_seekbar_progress_colour);
                if (mLdBgTemperature == null) { // keep the current progress drawable if none could be loaded
                    break;
                }
                // Layer 0 must be a GradientDrawable; its gradient colours are replaced before the
                // layer list is installed.
                GradientDrawable mShapeTemperature = (GradientDrawable) ((LayerDrawable) mLdBgTemperature.mutate()).getDrawable(0);
                mShapeTemperature.setColors(new int[]{
                        Color.parseColor("#F8CB0E"),
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#CDECFE")});
                this.setProgressDrawable(mLdBgTemperature);
                break;
            case COLOUR:
                this.upperLimit = 368;
                this.lowerLimit = 8;
                this.setMax(376);
                this.setThumb(context.getResources().getDrawable(R.drawable.light_seek_bar_thumb_colour));
                LayerDrawable mLdBgColour = (LayerDrawable) ContextCompat.getDrawable(this.context, R.drawable.scene_lighting_seekbar_progress_colour);
                if (mLdBgColour == null) { // keep the current progress drawable if none could be loaded
                    break;
                }
                GradientDrawable mShapeColour = (GradientDrawable) ((LayerDrawable) mLdBgColour.mutate()).getDrawable(0);
                mShapeColour.setColors(new int[]{
                        Color.parseColor("#FF0000"),
                        Color.parseColor("#F8CB0E"),
                        Color.parseColor("#80FE06"),
                        Color.parseColor("#08FB2B"),
                        Color.parseColor("#04FAFC"),
                        Color.parseColor("#0243FC"),
                        Color.parseColor("#8700F9"),
                        Color.parseColor("#FC00EF"),
                        Color.parseColor("#F00A5B"),
                        Color.parseColor("#FF0000"),
                });
                this.setProgressDrawable(mLdBgColour);
                break;
            default:
                break;
        }
        getProgressDrawable().setBounds(progressBounds);
        getThumb().setBounds(thumbBounds);


    }

    //初始化监听
    void init() {

        // Out-of-range progress is reset to the nearest limit. setProgress re-enters this callback
        // with the clamped value. Other styles then return at once, while BRIGHT_THOUSAND goes on
        // and reports the clamped value in the same call.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int index, boolean fromUser) {
                if (index < lowerLimit) {
                    setProgress(lowerLimit);
                    index = lowerLimit;
                    if (currentStyle != SeekBarStyle.BRIGHT_THOUSAND) return;
                }
                if (index > upperLimit) {
                    setProgress(upperLimit);
                    index = upperLimit;
                    if (currentStyle != SeekBarStyle.BRIGHT_THOUSAND) return;
                }
                if (changeListener != null) {
                    // Only user-driven changes are reported, so setCardProgress and clamping never
                    // fire onValueChanged.
                    if (fromUser) {
                        changeListener.onValueChanged(index - lowerLimit);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (changeListener != null) {
                    // Reports the final position at release, again as an offset; for example, raw
                    // 53 in BRIGHT gives 50.
                    changeListener.onValueCommitted(getProgress() - lowerLimit);
                }
            }
        });
        // Runs from the constructor, so every instance starts in TEMP unless setCurrentStyle is
        // called later.
        setCurrentStyle(SeekBarStyle.TEMP);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX(); // 获取触摸位置的 x 坐标
        float touchY = event.getY(); // 获取触摸位置的 y 坐标

        // 检测触摸是否在指定的矩形区域内
        if (event.getAction() == MotionEvent.ACTION_DOWN) { // 仅在按下时记录区域
            // The thumb bounds are taken fresh on each press, so the hit test follows where the
            // thumb is now.
            touchThumbBounds = getThumb().getBounds(); // 更新矩形区域
            if (customTouchEnabled) {
                // Returning here skips super for the press itself. A false result rejects the
                // gesture, so taps on the bare track do not move the thumb.
                return isTouchOnThumb(touchX, touchY); // 判断触摸是否在矩形内
            }
        }

        // 让父类处理其他事件
        return super.onTouchEvent(event);
    }

    private boolean isTouchOnThumb(float x, float y) {
        // With no bounds recorded, every touch is accepted.
        if (touchThumbBounds == null) {
            return true;
        }
        // 扩大矩形区域的可点击范围
        int extraClickArea = 50; // 左右各扩大 50 像素
        // Only the width is enlarged: thumb bounds 100..140 accept x from 50 up to, but not
        // including, 190, with top and bottom unchanged.
        Rect expandedRect = new Rect(
                touchThumbBounds.left - extraClickArea,
                touchThumbBounds.top,
                touchThumbBounds.right + extraClickArea,
                touchThumbBounds.bottom
        );

        // 判断触摸点是否在扩大的矩形内
        return expandedRect.contains((int) x, (int) y);
    }


    public void setCardProgress(int progress) {
        // Takes an offset, not raw progress: 50 in BRIGHT becomes raw 53. Values beyond the limits
        // are clamped by the change callback.
        setProgress(progress + lowerLimit);
    }

    public SeekBarStyle getCurrentStyle() {
        return currentStyle;
    }

    public void setCurrentStyle(SeekBarStyle currentStyle) {
        this.currentStyle = currentStyle;
        // The style is stored before applyStyle runs, so the clamp logic checks the new style as
        // soon as the new maximum takes effect.
        this.applyStyle(context, currentStyle);
    }

    public void setOnLightSeekBarChangeListener(OnLightSeekBarChangeListener listener) {
        // A null argument is ignored, and any listener already set stays active.
        if (null != listener) {
            this.changeListener = listener;
        }
    }
}
