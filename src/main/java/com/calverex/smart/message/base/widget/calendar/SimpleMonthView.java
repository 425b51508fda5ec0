/*
 * Draws one month of the range picker: its name, a row of weekday labels and the days in weeks
 * that begin on the given weekday. The picked start and end are filled circles and the days
 * between them are shaded; busy days are grey, invalid days light grey, empty days are left
 * blank, and a tagged day shows its tag. A tap on a day that can be picked (not invalid, not busy
 * unless busy days may be, and not after the nearest blocked day while only a start is picked)
 * goes to the click listener. The styled attributes that the host passes are not read: the
 * colours are fixed.
 */
package com.calverex.smart.message.base.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.DataModel;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SimpleMonthView extends View {
    /** Hears a tap on a day that can be picked. */
    public interface OnDayClickListener {
        void onDayClick(SimpleMonthView view, CalendarDay day);
    }

    private static final int COLUMNS = 7;
    private final DataModel dataModel;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private OnDayClickListener listener;
    private boolean useWeekDayLabels;
    private int year;
    private int month;
    private int weekStart = Calendar.SUNDAY;
    private CalendarDay begin;
    private CalendarDay last;
    private CalendarDay nearest;

    public SimpleMonthView(Context context, TypedArray typedArray, DataModel dataModel) {
        super(context);
        this.dataModel = dataModel;
        rowHeight = 44 * getResources().getDisplayMetrics().density;
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    public void setUseWeekDayLabels(boolean useWeekDayLabels) {
        this.useWeekDayLabels = useWeekDayLabels;
    }

    /** year, month (from 0), week_start, selected_begin_date, selected_last_date, mNearestDay. */
    public void setMonthParams(HashMap<String, Object> params) {
        year = (Integer) params.get("year");
        month = (Integer) params.get("month");
        if (params.get("week_start") != null) {
            weekStart = (Integer) params.get("week_start");
        }
        begin = (CalendarDay) params.get("selected_begin_date");
        last = (CalendarDay) params.get("selected_last_date");
        nearest = (CalendarDay) params.get("mNearestDay");
        requestLayout();
    }

    private int firstColumn() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return (calendar.get(Calendar.DAY_OF_WEEK) - weekStart + COLUMNS) % COLUMNS;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return (firstColumn() + daysInMonth() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rowHeight * (rows() + 2)));
    }

    /** Whether a tap on the day is passed on. */
    boolean canPick(CalendarDay day) {
        if (dataModel.getInvalidDays() != null && dataModel.getInvalidDays().contains(day)) {
            return false;
        }
        if (!dataModel.isBusyDayCanSelect() && dataModel.getBusyDays() != null && dataModel.getBusyDays().contains(day)) {
            return nearest != null && begin != null && last == null && day.equals(nearest);
        }
        return nearest == null || begin == null || last != null || day.compareTo(nearest) <= 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLUMNS;
        text.setColor(Color.BLACK);
        canvas.drawText(new DateFormatSymbols(Locale.getDefault()).getMonths()[month] + " " + year, getWidth() / 2f, rowHeight * 0.6f, text);
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < COLUMNS; i++) {
            String label = weekdays[(weekStart - 1 + i) % COLUMNS + 1];
            canvas.drawText(useWeekDayLabels ? label : label.substring(0, 1), cell * (i + 0.5f), rowHeight * 1.6f, text);
        }
        int offset = firstColumn();
        for (int d = 1; d <= daysInMonth(); d++) {
            CalendarDay day = new CalendarDay(year, month, d);
            if (dataModel.getEmptyDays() != null && dataModel.getEmptyDays().contains(day)) {
                continue;
            }
            int index = offset + d - 1;
            float cx = cell * (index % COLUMNS + 0.5f);
            float cy = rowHeight * (index / COLUMNS + 2.5f);
            boolean end = day.equals(begin) || day.equals(last);
            if (end) {
                fill.setColor(Color.rgb(0x1E, 0x6F, 0xE8));
                canvas.drawCircle(cx, cy, rowHeight * 0.45f, fill);
            } else if (begin != null && last != null && day.compareTo(begin) > 0 && day.compareTo(last) < 0) {
                fill.setColor(Color.rgb(0xD6, 0xE6, 0xFC));
                canvas.drawRect(cx - cell / 2, cy - rowHeight / 2, cx + cell / 2, cy + rowHeight / 2, fill);
            }
            boolean invalid = dataModel.getInvalidDays() != null && dataModel.getInvalidDays().contains(day);
            boolean busy = dataModel.getBusyDays() != null && dataModel.getBusyDays().contains(day);
            text.setColor(end ? Color.WHITE : invalid ? Color.LTGRAY : busy ? Color.GRAY : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy + text.getTextSize() / 3, text);
            int tagIndex = dataModel.getTags() == null ? -1 : dataModel.getTags().indexOf(day);
            if (tagIndex >= 0 && dataModel.getTags().get(tagIndex).tag != null) {
                canvas.drawText(dataModel.getTags().get(tagIndex).tag, cx, cy + rowHeight * 0.45f, text);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CalendarDay day = dayAt(event.getX(), event.getY());
            if (day != null && listener != null && canPick(day)) {
                listener.onDayClick(this, day);
            }
        }
        return true;
    }

    /** The day drawn at the point, or null outside the days. */
    CalendarDay dayAt(float x, float y) {
        int row = (int) (y / rowHeight) - 2;
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        if (row < 0 || column < 0 || column >= COLUMNS) {
            return null;
        }
        int d = row * COLUMNS + column - firstColumn() + 1;
        return d >= 1 && d <= daysInMonth() ? new CalendarDay(year, month, d) : null;
    }
}
