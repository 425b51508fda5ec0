/*
 * Picks a start and an end time of day, side by side, in the 24-hour or the 12-hour form. Each
 * change reports both times as "HH:mm" to the listener.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.calverex.smart.uispecs.component.timepicker.OnTimePickerChangeListener;

import java.util.Locale;

public class SETimerPicker extends LinearLayout {
    private final TimePicker startPicker;
    private final TimePicker endPicker;
    private OnTimePickerChangeListener listener;
    /**
     * True while setStartEndTime fills the pickers. The time-changed events that setHour and
     * setMinute raise then are not reported as the user's changes.
     */
    private boolean filling;

    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        startPicker = new TimePicker(context);
        endPicker = new TimePicker(context);
        // Width 0 with weight 1 splits the row equally between the two pickers. The end picker
        // gets its own copy of these params.
        LayoutParams half = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(startPicker, half);
        addView(endPicker, new LayoutParams(half));
        // One listener serves both pickers, so a change on either one reports both times.
        TimePicker.OnTimeChangedListener changed = (view, hour, minute) -> notifyChange();
        startPicker.setOnTimeChangedListener(changed);
        endPicker.setOnTimeChangedListener(changed);
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the two times ("HH:mm"); this is no change of the user's. */
    public void setStartEndTime(boolean use24HourClock, String startTime, String endTime) {
        filling = true;
        startPicker.setIs24HourView(use24HourClock);
        endPicker.setIs24HourView(use24HourClock);
        set(startPicker, startTime);
        set(endPicker, endTime);
        filling = false;
    }

    private static void set(TimePicker picker, String time) {
        // A null time, or one that does not split into exactly two parts on ":", leaves the picker
        // unchanged. For example, "07:30" sets hour 7 and minute 30, while "7:30:00" has three
        // parts and is ignored. Parts that are not integers make parseInt throw.
        String[] parts = time == null ? new String[0] : time.split(":");
        if (parts.length == 2) {
            picker.setHour(Integer.parseInt(parts[0].trim()));
            picker.setMinute(Integer.parseInt(parts[1].trim()));
        }
    }

    private static String text(TimePicker picker) {
        // Always gives 24-hour "HH:mm" with Locale.US digits, whatever form the picker shows.
        // getHour is 0–23, so 9:05 PM is reported as "21:05".
        return String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
    }

    private void notifyChange() {
        // With no listener set, changes are dropped.
        if (!filling && listener != null) {
            listener.onChange(text(startPicker), text(endPicker));
        }
    }
}
