/*
 * Draws a vertically scrolling calendar of 72 consecutive months around the month when the view
 * was created, and turns taps into date selections. init builds the paints and the month list, in
 * which each MonthItem stores its day cells and its pixel offset in one tall content strip.
 * scrollY is the shared offset into that strip. Touches go to a GestureDetector that moves scrollY
 * directly or starts a Scroller fling, which computeScroll drains frame by frame, and each move
 * reports the month under the screen centre to the listeners. onDraw and getDateAt both map
 * between screen and strip coordinates through scrollY, while the selection, marked-date and
 * selectable-timestamp sets decide how each day is styled and whether a tap may select it.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ColorRes;
import unnamed.L;
import unnamed.ResourceIds;
import unnamed.ThemeUtils;

/**
 * Works in two vertical spaces: content coordinates, where MonthItem.top runs from 0 up to
 * totalHeight, and screen coordinates, which equal content minus scrollY. onDraw translates the
 * canvas so the drawing code can use content coordinates, while touch lookups subtract scrollY
 * themselves.
 */
public class ThingSmartCalendarView extends View {
    /**
     * Define date selection mode enumeration
     */
    public enum SelectionMode {
        /**
         * Single date selection mode
         */
        SINGLE,
        /**
         * Date range selection mode
         */
        RANGE,
        /**
         * Multiple date selection mode
         */
        MULTIPLE
    }
    /**
     * Holds the Date objects taken from MonthItem.days, so a lookup matches only a Date with the
     * same millisecond value, not any time on the same day.
     */
    private Set<Date> selectedDates = new HashSet<>();
    /**
     * Seconds since the epoch at local midnight; isInSelectableTimestamps normalizes each day to
     * that form before the lookup, so values not at local midnight never match.
     */
    private Set<Long> selectableTimestamps = new HashSet<>();
    /**
     * Keys are the year plus a two-digit 1-based month, e.g. March 2024 is "202403"; values are
     * two-digit day strings such as "05". Once any key is present, isSelectable lets taps through
     * only on marked days.
     */
    private Map<String, List<String>> markedDates = new HashMap<>();
    /**
     * Starts as RANGE; getCurrentDelegate picks the delegate from this value, and
     * handleDateSelection changes the selection only when it is SINGLE.
     */
    private SelectionMode selectionMode = SelectionMode.RANGE;

    private CalendarViewDelegate defaultDelegate;
    /**
     * Consulted by isSelectable through getCurrentDelegate, and by handleSingleSelection, which
     * also reports select and deselect events to it.
     */
    private SingleDateSelectionDelegate singleDelegate;
    private DateRangeSelectionDelegate rangeDelegate;
    private MultipleDateSelectionDelegate multipleDelegate;

    /**
     * Month initialization data for storing information of each month in the calendar
     */
    private static class MonthItem {
        /**
         * Year and 0-based month as read from Calendar.
         */
        int year;
        int month;
        /**
         * Offset of the month's title from the top of the content strip in pixels, equal to the
         * sum of all earlier months' heights.
         */
        float top;
        /**
         * In pixels: a 61dp title band plus 44dp per week row.
         */
        float height;
        /**
         * Seven cells per row, starting on Sunday; leading null entries pad the days before the
         * 1st, and no trailing padding is added.
         */
        List<Date> days;

        MonthItem(int year, int month) {
            this.year = year;
            this.month = month;
            this.days = new ArrayList<>();
        }
    }
    /**
     * Built by initMonths in chronological order; getDateAt and getCurrentVisibleMonth rely on the
     * tops increasing with the list index.
     */
    private List<MonthItem> months;
    private int monthListHeight;
    private String monthSuffix;
    private Paint titlePaint;
    private Paint fillPaint;
    private Paint ringPaint;
    private Paint dotPaint;
    private Paint dayTextPaint;
    private int currentMonth;
    private int currentYear;
    /**
     * Current offset into the content strip in pixels; onScroll and the fling bounds keep it
     * between 0 and max(0, totalHeight - getHeight()).
     */
    private float scrollY = 0f;
    /**
     * Sum of all month heights, used for the scroll limits and the measured height.
     */
    private float totalHeight = 0f;
    /**
     * The -1 sentinels make the first notifyMonthChangedIfNeeded call report, since no real year
     * or month equals them; the month is stored 1-based.
     */
    private int lastReportedYear = -1;
    private int lastReportedMonth = -1;

    private Paint otherMonthPaint;
    private Paint normalDayPaint;
    private Paint rangeDayPaint;
    private Paint selectedTextPaint;
    private Paint selectedFillPaint;
    private Paint disabledDayPaint;
    private Paint todayTextPaint;
    private Paint todayFillPaint;
    private Paint markedDayPaint;

    /**
     * Both read the clock in init; todayCalendar is the reference for the today and future styling
     * in drawDays, while isSelectable reads the clock afresh on each call.
     */
    private Calendar currentCalendar;
    private Calendar todayCalendar;
    /**
     * Animates flings; computeScroll copies its position into scrollY each frame.
     */
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private boolean scrolled;

    /**
     * Callback interface notified when the visible month changes
     */
    public interface OnYearChangedListener {
        /**
         * Callback method triggered when the visible month changes
         * @param year Current year
         * @param month Current month (0-11)
         */
        void onYearChanged(int year, int month);
    }

    /**
     * Callback interface for month scroll listening
     */
    public interface OnMonthScrollListener {
        /**
         * Callback method triggered when scrolling to a new month
         * @param year Current year
         * @param month Current month (1-12)
         */
        void onMonthScrolled(int year, int month);
    }

    /**
     * Default delegate interface
     * Provides default implementations, implementations can override specific methods as needed
     */
    public interface CalendarViewDelegate {
        /**
         * Check if a date can be deselected
         * Return value depends on overridden implementation, true means allowed
         * @param date The date to check
         * @return Whether the date is deselectable
         */
        default boolean canDeselectDate(Date date) {
            return true;
        }

        /**
         * Check if a date can be selected
         * Return value depends on overridden implementation, true means allowed
         * @param date The date to check
         * @return Whether the date is selectable
         */
        default boolean canSelectDate(Date date) {
            return true;
        }
    }

    /**
     * Delegate interface for single date selection
     * Inherits from CalendarViewDelegate and adds specific methods for single date selection
     */
    public interface SingleDateSelectionDelegate extends CalendarViewDelegate {
        /**
         * Callback method triggered when a date is selected
         * @param date The selected date
         */
        void onDateSelected(Date date);

        /**
         * Callback method triggered when a date is deselected
         * @param date The deselected date
         */
        default void onDateDeselected(Date date) {
        }
    }

    /**
     * Delegate interface for date range selection
     */
    public interface DateRangeSelectionDelegate extends CalendarViewDelegate {
    }

    /**
     * Delegate interface for multiple date selection
     */
    public interface MultipleDateSelectionDelegate extends CalendarViewDelegate {
    }

    /**
     * Callback listener for visible month changes
     */
    private OnYearChangedListener yearChangedListener;

    /**
     * Callback listener for month scroll
     */
    private OnMonthScrollListener monthScrollListener;

    /**
     * Select date range
     */
    private Date rangeStart;
    /**
     * isInRange treats rangeStart and rangeEnd as inclusive bounds and needs both to be non-null;
     * clearSelection resets both to null.
     */
    private Date rangeEnd;


    public ThingSmartCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the paints, the months and the initial scroll offset before the first measure, so
        // onMeasure and onDraw find the month list already filled.
        init();
    }

    /**
     * Scroll to current month position
     */
    private void scrollToCurrentMonth() {
        // Puts the current month's title at the top edge by setting scrollY to its top directly,
        // without the clamp the gesture handlers apply.
        for (MonthItem month : months) {
            if (month.year == currentYear && month.month == currentMonth) {
                scrollY = month.top;
                invalidate();
                break;
            }
        }
    }

    /**
     * Initialize all paint objects
     */
    private void initPaints() {
        // Initialize title paint
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(ContextCompat.getColor(getContext(), ColorRes.textColor));
        titlePaint.setTextSize(dpToPx(14));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        // Initialize fill paint
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.fillColor));
        fillPaint.setStyle(Paint.Style.FILL);

        // Initialize ring paint
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Used for the ring drawn around today when today is not selected.
        ringPaint.setColor(0xFFFF592A);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dpToPx(1.5f));

        // Initialize dot paint
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(0xFFFF3B30);
        dotPaint.setStyle(Paint.Style.FILL);

        // Initialize day text paint
        dayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour depends on ThemeUtils and is recomputed by refreshColors when the view is
        // attached, since the theme may differ by then.
        updateDayTextColor();  // Use new method to set color
        dayTextPaint.setTextSize(dpToPx(16));
        // Left aligned because it draws the month title from a fixed left inset in drawMonth,
        // whereas the day paints are centred on cell centres.
        dayTextPaint.setTextAlign(Paint.Align.LEFT);
        dayTextPaint.setFakeBoldText(false);

        // Initialize other month paint
        otherMonthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherMonthPaint.setColor(0x66FFFFFF);
        otherMonthPaint.setTextSize(dpToPx(14));
        otherMonthPaint.setTextAlign(Paint.Align.CENTER);

        // Initialize normal day paint
        normalDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        updateNormalDayColor();  // Use new method to set color
        normalDayPaint.setTextSize(dpToPx(14));
        normalDayPaint.setTextAlign(Paint.Align.CENTER);

        // Initialize range day paint
        rangeDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangeDayPaint.setColor(0xFFFF592A);
        rangeDayPaint.setTextSize(dpToPx(14));
        rangeDayPaint.setTextAlign(Paint.Align.CENTER);

        // Initialize selected text paint
        selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTextPaint.setColor(0xFFFFFFFF);
        selectedTextPaint.setTextSize(dpToPx(14));
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);

        // Initialize selected fill paint
        selectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedFillPaint.setColor(0xFFFF592A);
        selectedFillPaint.setStyle(Paint.Style.FILL);

        // Initialize disabled day paint
        disabledDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledDayPaint.setColor(0xFF808080);
        disabledDayPaint.setTextSize(dpToPx(14));
        disabledDayPaint.setTextAlign(Paint.Align.CENTER);

        // Initialize today text paint
        todayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayTextPaint.setColor(0xFFFF592A);
        todayTextPaint.setTextSize(dpToPx(14));
        todayTextPaint.setTextAlign(Paint.Align.CENTER);

        // Initialize today fill paint
        todayFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayFillPaint.setColor(0x0FFFFFFF);
        todayFillPaint.setStyle(Paint.Style.FILL);

        // Initialize marked day paint
        markedDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markedDayPaint.setColor(0xFFFF592A);
        markedDayPaint.setTextSize(dpToPx(14));
        markedDayPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Update day text color
     * Used to set the text color of the month titles
     * If it's light theme (ThemeUtils.isLightTheme() returns true), set to black, otherwise set to white
     */
    private void updateDayTextColor() {
        if (dayTextPaint != null) {
            // Reads the theme at call time, so a theme switch shows in this paint only after this
            // runs again, e.g. from refreshColors on attach.
            if (ThemeUtils.isLightTheme()) {  // Check if it's light theme
                dayTextPaint.setColor(0xFF000000);  // Light theme sets black text
            } else {
                dayTextPaint.setColor(0xFFFFFFFF);  // Otherwise sets white text
            }
        }
    }

    /**
     * Update normal day color
     * Used to set the text color of regular dates in the calendar area
     * If it's light theme (ThemeUtils.isLightTheme() returns true), set to black, otherwise set to white
     */
    private void updateNormalDayColor() {
        if (normalDayPaint != null) {
            if (ThemeUtils.isLightTheme()) {  // Check if it's light theme
                normalDayPaint.setColor(0xFF000000);  // Light theme sets black text
            } else {
                normalDayPaint.setColor(0xFFFFFFFF);  // Otherwise sets white text
            }
        }
    }

    /**
     * Refresh all theme-dependent text colors
     */
    private void refreshColors() {
        // onDraw picks its background from the theme on every frame, but these two paints keep the
        // colour from their last update until this runs.
        updateNormalDayColor();
        updateDayTextColor();
    }

    /**
     * Gesture listener class
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous minus the current finger position, so dragging upward
            // gives a positive value and moves on to later months.
            scrolled = true;
            scrollY += distanceY;
            // Example: totalHeight 20000px and a 1000px view give a limit of 19000; content
            // shorter than the view gives 0, so it cannot scroll at all.
            float maxScrollY = Math.max(0, totalHeight - getHeight());
            scrollY = Math.max(0, Math.min(scrollY, maxScrollY));
            // Called on every step so listeners follow the month under the centre while dragging.
            notifyMonthChangedIfNeeded();
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Consumes the tap here; the date lookup itself runs in onTouchEvent on ACTION_UP.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is what lets GestureDetector go on to deliver scroll and
            // fling events for the gesture.
            scroller.forceFinished(true);
            scrolled = false;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float maxScrollY = Math.max(0, totalHeight - getHeight());
            // Velocity is negated because a downward swipe reports positive velocity but must
            // reduce scrollY; the min and max Y keep the animation inside the scroll range, and
            // computeScroll applies each step.
            scrolled = true;
            scroller.fling(0, (int) scrollY, 0, (int) -velocityY, 0, 0, 0, (int) maxScrollY);
            // Schedules a frame so computeScroll starts pulling positions from the scroller.
            invalidate();
            return true;
        }
    }

    /**
     * Calculate the view height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // init normally fills the list first; this rebuilds it if it is empty at measure time.
        if (months == null || months.isEmpty()) {
            initMonths();
        }

        // An exact spec keeps the parent's height as given.
        if (heightMode == MeasureSpec.EXACTLY) {
            // If exact height is specified, use the specified height
        } else {
            // Otherwise limit the height to the smaller of the total height and three times 325dp
            float maxVisibleHeight = dpToPx(325) * 3;
            // Caps the height at three 325dp blocks, 975dp, or at the full content if that is
            // shorter; e.g. at density 2 the cap is 1950px.
            int maxHeight = (int) Math.min(totalHeight, maxVisibleHeight);
            // AT_MOST also respects the parent's limit, while UNSPECIFIED takes the cap as it is.
            height = heightMode == MeasureSpec.AT_MOST
                    ? Math.min(maxHeight, height)
                    : maxHeight;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Initialize all month data
     * Create month items from 3 years ago to 3 years in the future
     */
    private void initMonths() {
        // Replaces any earlier list, so the first and last months move if currentYear or
        // currentMonth changed since the last build.
        months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Day 1 avoids overflow when stepping back by months, e.g. from the 31st into a 30-day
        // month.
        calendar.set(currentYear, currentMonth, 1);
        // Starting 36 months back and taking 72 steps puts the current month at index 36 and ends
        // 35 months ahead of it.
        calendar.add(Calendar.MONTH, -36);

        float currentTop = 0.0f;

        for (int i = 0; i < 72; i++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            MonthItem monthItem = new MonthItem(year, month);
            monthItem.top = currentTop;

            // The height must be known before the next top is set, since tops are cumulative: a
            // month with 5 week rows is 281dp tall, so the next month starts 281dp lower.
            populateDays(monthItem);
            currentTop += monthItem.height;

            months.add(monthItem);
            calendar.add(Calendar.MONTH, 1);
        }

        totalHeight = currentTop;
        monthListHeight = (int) dpToPx(325);
    }

    /**
     * Get the date object at the specified position
     * @param tx x coordinate
     * @param ty y coordinate
     * @return The date at the clicked position; returns null if no date exists at that position
     */
    private Date getDateAt(float tx, float ty) {
        // Same geometry as drawMonth and drawDays: 8dp side padding, seven equal columns and 44dp
        // rows below a 61dp title band; changing one side without the other breaks the tap
        // mapping.
        float padding = dpToPx(8);
        float cellWidth = (getWidth() - 2 * padding) / 7;
        float cellHeight = dpToPx(44);

        L.d("CalendarClick", "Looking for date - x: " + tx + ", y: " + ty +
                ", scrollY: " + scrollY + ", cellWidth: " + cellWidth + ", cellHeight: " + cellHeight);

        for (MonthItem month : months) {
            // Converts the month's content offset to screen coordinates, mirroring the canvas
            // translation in onDraw.
            float drawY = month.top - scrollY;
            float monthBottom = drawY + month.height;

            L.d("CalendarClick","Checking month " + month.year + "-" + (month.month + 1) +
                    " - screen region: [" + drawY + " to " + monthBottom + "]");

            // With inclusive bounds, a tap exactly on the border between two months matches the
            // earlier one, because the loop runs in list order.
            if (ty >= drawY && ty <= monthBottom) {  // Correctly determine if the click is within the month area
                float monthY = drawY + dpToPx(61); // Title height

                if (ty < monthY) {
                    L.d("CalendarClick","Clicked in month header");
                    return null; // Clicked on the header area
                }

                // Example at density 1 with a 366px-wide view: cellWidth is (366 - 16) / 7 = 50,
                // and a tap 100px below the title band at x = 120 gives row 2, col (120 - 8) / 50
                // = 2, index 16.
                float relativeY = ty - monthY;
                int row = (int) (relativeY / cellHeight);
                int col = (int) ((tx - padding) / cellWidth);

                L.d("CalendarClick","In month content - relativeY: " + relativeY +
                        ", row: " + row + ", col: " + col);

                if (row >= 0 && row < 6 && col >= 0 && col < 7) {
                    int index = row * 7 + col;
                    // Indexes at or past the end fall into the empty tail of the last week;
                    // indexes in the leading padding return the null stored there.
                    if (index < month.days.size()) {
                        Date foundDate = month.days.get(index);
                        L.d("CalendarClick","Found date: " + foundDate + " at index " + index);
                        return foundDate;
                    } else {
                        L.d("CalendarClick","Index out of bounds: " + index + " >= " + month.days.size());
                    }
                } else {
                    L.d("CalendarClick","Row/col out of bounds - row: " + row + ", col: " + col);
                }
                // Stops after the month that contains the tap even on a miss, since no later month
                // can hold that y.
                break;
            }
        }
        L.d("CalendarClick","No date found at coordinates");
        return null;
    }

    /**
     * Get month display text
     * @param month Month index (0-11)
     * @return Month display text: the month number followed by the month suffix
     */
    private String getMonthTitle(int month) {
        // Index 0 gives "1" followed by monthSuffix, and with an empty suffix the title is the
        // bare number; month must be 0 to 11.
        String[] months = {
                1 + monthSuffix, 2 + monthSuffix, 3 + monthSuffix, 4 + monthSuffix,
                5 + monthSuffix, 6 + monthSuffix, 7 + monthSuffix, 8 + monthSuffix,
                9 + monthSuffix, 10 + monthSuffix, 11 + monthSuffix, 12 + monthSuffix
        };
        return months[month];
    }

    /**
     * Format date string
     * @param year Year
     * @param month Month
     * @return Formatted string, in format "yyyyMM", such as "202312"
     */
    private String formatMonthKey(int year, int month) {
        // Expects a 1-based month: year 2024 with month 3 gives "202403", and month 12 gives
        // "202412" with no padding.
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        return sb.toString();
    }

    /**
     * Process date selection
     * @param date The date to process
     */
    private void handleDateSelection(Date date) {
        // Rejected early so isSelectable never receives a null Date.
        if (date == null) {
            L.w("CalendarSelection", "Attempted to select null date");
            return;
        }

        L.d("CalendarSelection", "Handling date selection: " + date);

        // Selectability is checked before the mode, so future, vetoed or unmarked days are ignored
        // in every mode.
        if (!isSelectable(date)) {
            L.d("CalendarSelection", "Date is not selectable: " + date);
            return;
        }

        // Only SINGLE changes the selection here; in RANGE and MULTIPLE a tap on a selectable day
        // just leads to the redraw below.
        switch (selectionMode) {
            case SINGLE:
                handleSingleSelection(date);
                break;
        }

        invalidate();
    }

    /**
     * Handle single date selection
     * @param date The date to handle
     */
    private void handleSingleSelection(Date date) {
        L.d("CalendarSelection", "Single selection for: " + date);
        // Tapping the selected day again toggles it off, subject to canDeselectDate.
        if (selectedDates.contains(date)) {  // Check if the date has already been selected
            // Deselect date
            if (singleDelegate == null || singleDelegate.canDeselectDate(date)) {  // Check if the date can be deselected
                selectedDates.remove(date);
                L.d("CalendarSelection", "Deselected date: " + date);
                if (singleDelegate != null) {
                    singleDelegate.onDateDeselected(date);
                }
            }
        } else {
            // Select date
            if (singleDelegate == null || singleDelegate.canSelectDate(date)) {
                // Clearing first keeps at most one date, so tapping a new day moves the selection
                // rather than adding to it.
                selectedDates.clear();
                selectedDates.add(date);
                L.d("CalendarSelection", "Selected date: " + date);
                if (singleDelegate != null) {
                    // The callback runs after the set is updated, so getSelectedDates already
                    // returns the new state inside it.
                    singleDelegate.onDateSelected(date);
                }
            }
        }
    }

    /**
     * Initialize basic properties of the view
     */
    private void init() {
        currentCalendar = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();

        // The month and year from the clock here anchor the 72-month list built by initMonths.
        currentMonth = currentCalendar.get(Calendar.MONTH);
        currentYear = currentCalendar.get(Calendar.YEAR);

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        String x = getContext().getString(ResourceIds.monthSuffix);
        // A suffix of "/" is dropped so titles show just the number; any other suffix is appended
        // unchanged by getMonthTitle.
        if ("/".equals(x)) {
            x = "";
        }
        monthSuffix = x;

        // Order matters: scrollToCurrentMonth searches months, so it must follow initMonths.
        initPaints();
        initMonths();
        scrollToCurrentMonth();
    }

    /**
     * Check whether the start of the date's day, in seconds, is one of the selectable timestamps
     * @param date The date to check
     * @return Whether the date is among the selectable timestamps
     */
    private boolean isInSelectableTimestamps(Date date) {
        // With no timestamps supplied, no day gets the timestamp styling.
        if (selectableTimestamps.isEmpty()) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Cut to midnight in the device time zone, then converted to seconds; e.g. a day whose
        // local midnight is 1700000000000 ms becomes 1700000000.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long timestamp = cal.getTimeInMillis() / 1000;

        return selectableTimestamps.contains(timestamp);
    }

    /**
     * Check if a date should be marked
     * @param date The date to check
     * @return Whether the date should be marked
     */
    private boolean hasMarkedDate(Date date) {
        // An empty map means no day is marked.
        if (markedDates.isEmpty()) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Shifted to 1-based so the key matches the yyyyMM strings passed to setMarkedDates.
        int month = cal.get(Calendar.MONTH) + 1; // Note: Calendar.MONTH starts from 0
        int day = cal.get(Calendar.DAY_OF_MONTH);

        String monthKey = formatMonthKey(year, month);
        List<String> days = markedDates.get(monthKey);

        if (days == null || days.isEmpty()) {
            return false;
        }

        String dayStr = String.valueOf(day);
        // Day 5 becomes "05", so lists holding an unpadded "5" do not match.
        if (day < 10) {
            dayStr = "0" + day;  // Convert to two-digit format, such as "01", "02", etc.
        }
        return days.contains(dayStr);
    }

    /**
     * Check if a selected date is valid
     * @param date The date to check
     * @return Whether the date is selectable
     */
    private boolean isSelectable(Date date) {
        // Both sides are cut to local midnight so the comparison is by calendar day, ignoring the
        // clock time the dates in MonthItem.days carry from populateDays.
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        dateCal.set(Calendar.HOUR_OF_DAY, 0);
        dateCal.set(Calendar.MINUTE, 0);
        dateCal.set(Calendar.SECOND, 0);
        dateCal.set(Calendar.MILLISECOND, 0);

        Calendar todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);

        // Any later day is rejected before the delegate is asked.
        if (dateCal.after(todayCal)) {
            return false;
        }

        // The delegate depends on selectionMode; with none set for that mode, this check is
        // skipped.
        CalendarViewDelegate delegate = getCurrentDelegate();
        if (delegate != null && !delegate.canSelectDate(date)) {
            return false;
        }

        // Once marks exist, only marked days pass: with marks for "202403" alone, every day in
        // other months is rejected.
        if (!markedDates.isEmpty()) {
            boolean hasMarked = hasMarkedDate(date);
            return hasMarked;
        }

        boolean result = !dateCal.after(todayCal);
        return result;
    }

    /**
     * Check if a date is within the selected range
     * @param date The date to check
     * @return Whether the date is within the selected range
     */
    private boolean isInRange(Date date) {
        // Inclusive at both ends and exact to the millisecond, since Date.compareTo compares
        // instants; drawDays uses it to fill in-range days.
        return selectionMode == SelectionMode.RANGE &&
                rangeStart != null &&
                rangeEnd != null &&
                date.compareTo(rangeStart) >= 0 &&
                date.compareTo(rangeEnd) <= 0;
    }

    /**
     * Check if a month is currently visible on the screen
     * Determine by comparing the month's vertical position and height with the current scroll position and visible area
     * @param month The month to check
     * @return Whether the month is currently visible
     */
    private boolean isMonthVisible(MonthItem month) {
        // True when any part of the month overlaps the screen band from 0 to getHeight; e.g. a
        // month 281px tall at screen y -300 is hidden, but one at -280 shows its last pixel.
        float monthY = month.top - scrollY;
        return monthY + month.height >= 0 && monthY <= getHeight();
    }

    /**
     * Check if two dates are on the same day
     * @param date1 First date
     * @param date2 Second date
     * @return Whether they are the same day
     */
    private boolean isSameDay(Date date1, Date date2) {
        // Comparing year and day of year in the default time zone matches any two instants on the
        // same local day.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Handle scroll computation
     * Update scroll position and trigger redraw
     */
    @Override
    public void computeScroll() {
        // Returns false once the fling ends, which stops the chain of redraw requests.
        if (scroller.computeScrollOffset()) {
            // The bounds passed to fling in onFling keep this value inside the scroll range.
            scrollY = scroller.getCurrY();
            notifyMonthChangedIfNeeded();
            invalidate();
        }
    }

    /**
     * Merge marked date data into the existing marks
     * @param dates Marked date data, key is formatted month string (yyyyMM), value is list of days in the month
     */
    public void setMarkedDates(Map<String, List<String>> dates) {
        // Null or empty input leaves the existing marks unchanged.
        if (dates == null || dates.isEmpty()) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : dates.entrySet()) {
            String monthKey = entry.getKey();
            List<String> newDates = entry.getValue();

            // Existing lists grow in place, skipping day strings they already hold.
            if (markedDates.containsKey(monthKey)) {
                List<String> existingDates = markedDates.get(monthKey);
                if (newDates != null) {
                    for (String date : newDates) {
                        if (!existingDates.contains(date)) {
                            existingDates.add(date);
                        }
                    }
                }
            } else {
                // New lists are copied, so later changes to the caller's list do not reach the
                // view; a null list stores an empty one, which hasMarkedDate treats as no marks
                // for that month.
                markedDates.put(monthKey, newDates != null ? new ArrayList<>(newDates) : new ArrayList<>());
            }
        }

        // Refresh view to display newly added marks
        invalidate();
    }

    /**
     * Get the current displayed month (month counting starts from 0)
     * @return The current month (0-11)
     */
    public int getCurrentMonth() {
        // The month read from the clock in init; notifyMonthChangedIfNeeded reports scrolling to
        // the listeners without changing this value.
        return currentMonth;
    }

    /**
     * Get the current displayed month (human-readable, starting from 1)
     * @return The current month (1-12)
     */
    public int getCurrentMonthForDisplay() {
        return currentMonth + 1;
    }

    /**
     * Get the current displayed year
     * @return The current year
     */
    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * Get the list of currently selected dates
     * @return Returns the list of selected dates; returns a new list to avoid external modification of the original list
     */
    public List<Date> getSelectedDates() {
        // Every mode returns a copy of selectedDates, in the unspecified order of the HashSet.
        switch (selectionMode) {
            default:
                return new ArrayList<>(selectedDates);
        }
    }

    /**
     * Get the current date selection mode
     * @return The current date selection mode enumeration value (SINGLE, RANGE or MULTIPLE)
     */
    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * Clear all selected dates
     * This method clears the selected dates list, date range start and end dates, and updates the view
     */
    public void clearSelection() {
        // Marks and selectable timestamps stay in place; this method resets the selection alone.
        selectedDates.clear();
        rangeStart = null;
        rangeEnd = null;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        // The theme can change between construction and attach, so both text colours are
        // recomputed here.
        super.onAttachedToWindow();
        // Ensure colors are updated correctly when the view is attached to the window
        refreshColors();
    }

    /**
     * Draw the view
     * Iterate through all months, draw each visible month, and handle scroll offset
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is chosen from the theme on every frame.
        int color = ThemeUtils.isLightTheme() ? Color.WHITE : 0xFF191919;
        canvas.drawColor(color);
        canvas.save();
        // Shifts the canvas so months draw at their content offsets yet appear scrollY pixels
        // higher.
        canvas.translate(0, -scrollY);

        for (MonthItem month : months) {
            // Skipping off-screen months limits drawing to the few months in view out of 72.
            if (isMonthVisible(month)) {
                drawMonth(canvas, month);
            }
        }
        canvas.restore();
    }

    /**
     * Convert a dp value to pixels
     * @param px Input dp value
     * @return Converted pixel value
     */
    private float dpToPx(float px) {
        // Despite the parameter name the input is in dp; e.g. 44 at density 3 gives 132px.
        return px * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Calculate and initialize all dates and heights for a month
     *
     * @param month The month item to be initialized
     */
    private void populateDays(MonthItem month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 fixes the weekday of the first cell; the hour, minute and second stay at the
        // moment getInstance read the clock, so every generated Date carries that time.
        calendar.set(month.year, month.month, 1);

        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives a Sunday-first column; e.g. a month
        // starting on Wednesday gets 3 null cells.
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < firstDayOfWeek; i++) {
            month.days.add(null);
        }
        for (int i = 1; i <= daysInMonth; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            month.days.add(calendar.getTime());
        }

        // Example: 3 blanks plus 31 days make 34 cells, ceil(34 / 7) = 5 rows, so the height is 61
        // + 5 * 44 = 281dp.
        int weeks = (int) Math.ceil(month.days.size() / 7.0);
        month.height = dpToPx(61 + (weeks * 44));
    }

    /**
     * Draw individual month information
     * @param canvas Canvas object
     * @param month The month item to be drawn
     */
    private void drawMonth(Canvas canvas, MonthItem month) {
        // Content coordinates, since onDraw has already shifted the canvas by scrollY.
        float monthY = month.top;
        float width = getWidth();
        float padding = dpToPx(8);

        // The title baseline sits 30dp below the month top, at a 19.5dp left inset.
        canvas.drawText(getMonthTitle(month.month), dpToPx(19.5f), monthY + dpToPx(30), dayTextPaint);
        // The day grid starts below the 61dp title band and uses the same cell width as getDateAt.
        drawDays(canvas, month, monthY + dpToPx(61), (width - 2 * padding) / 7, padding);
    }

    /**
     * Draw all days in a month
     * @param canvas Canvas object
     * @param month Month data object
     * @param startY Y coordinate to start drawing
     * @param cellWidth Width of each cell
     * @param padding Padding around calendar
     */
    private void drawDays(Canvas canvas, MonthItem month, float startY, float cellWidth, float padding) {
        float cellHeight = dpToPx(44);

        for (int i = 0; i < month.days.size(); i++) {
            Date date = month.days.get(i);
            // Null cells are the leading blanks and draw nothing.
            if (date == null) continue;

            // Here day is the week row index, not the day of the month.
            int day = i / 7;
            int col = i % 7;
            // Cell centres: e.g. index 10 is row 1, col 3, so x is the padding plus 3.5 cell
            // widths.
            float x = padding + (col + 0.5f) * cellWidth;
            float y = startY + (day + 0.5f) * cellHeight;

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int currentDay = cal.get(Calendar.DAY_OF_MONTH);

            boolean isToday = isSameDay(date, todayCalendar.getTime());
            boolean isSelected = selectedDates.contains(date) || isInRange(date);
            boolean isFuture = date.after(todayCalendar.getTime());
            boolean isSelectable = isSelectable(date);
            // This local isInRange holds the selectable-timestamp result, separate from the
            // isInRange method used two lines up.
            boolean isInRange = isInSelectableTimestamps(date);
            boolean hasMarked = hasMarkedDate(date);  // Check if it needs marking

            // The first matching state wins: selected, then today, future, marked and selectable
            // timestamp; a selected future day still gets the selected fill.
            Paint paintToUse = normalDayPaint;

            // Determine paint based on date status
            if (isSelected) {
                canvas.drawCircle(x, y, dpToPx(17.5f), selectedFillPaint);
                paintToUse = selectedTextPaint;
            } else if (isToday) {
                canvas.drawCircle(x, y, dpToPx(17.5f), todayFillPaint);
                canvas.drawCircle(x, y, dpToPx(17.5f), ringPaint);
                paintToUse = todayTextPaint;
            } else if (isFuture) {
                paintToUse = disabledDayPaint;
            } else if (hasMarked) {
                paintToUse = markedDayPaint;
            } else if (isInRange) {
                paintToUse = rangeDayPaint;
            }
            // A baseline 6dp below the cell centre places the 14dp text roughly in the middle of
            // the cell.
            canvas.drawText(String.valueOf(currentDay), x, y + dpToPx(6), paintToUse);
        }
    }

    /**
     * Handle touch events
     * Process selection logic based on current touch status and selected mode
     * @param event Touch event object
     * @return Whether the event has been consumed
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        L.d("CalendarTouch", "Touch event - action: " + event.getAction() +
                ", x: " + event.getX() + ", y: " + event.getY());

        // The detector sees every event first, so drags and flings keep working while taps are
        // checked below.
        boolean handled = gestureDetector.onTouchEvent(event);

        // An ACTION_UP selects unless the gesture scrolled or flung, so the lift at the end of a
        // drag or fling does not.
        if (event.getAction() == MotionEvent.ACTION_UP && !scrolled) {
            L.d("CalendarTouch","Processing direct tap");
            Date date = getDateAt(event.getX(), event.getY());
            if (date != null) {
                L.d("CalendarTouch", "Date selected: " + date);
                handleDateSelection(date);
                // Returning true here skips super.onTouchEvent for the lift.
                return true;
            }
            L.d("CalendarTouch", "No date found at tap location");
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Notify the listeners when the visible month differs from the last reported one
     */
    private void notifyMonthChangedIfNeeded() {
        // Reports once per change of the month under the screen centre; repeated calls while the
        // centre stays in one month do nothing.
        MonthItem currentMonth = getCurrentVisibleMonth();
        if (currentMonth != null) {
            int monthForDisplay = currentMonth.month + 1;  // Convert to human-readable month

            if (currentMonth.year != lastReportedYear || monthForDisplay != lastReportedMonth) {
                lastReportedYear = currentMonth.year;
                lastReportedMonth = monthForDisplay;

                // Notify year listener with the zero-based month
                if (yearChangedListener != null) {
                    // The year listener gets the 0-based month, while the scroll listener below
                    // gets it 1-based.
                    yearChangedListener.onYearChanged(currentMonth.year, currentMonth.month);
                }

                // Notify month change
                if (monthScrollListener != null) {
                    L.d("CalendarScroll", "Month changed to: " + currentMonth.year + "-" + monthForDisplay);
                    monthScrollListener.onMonthScrolled(currentMonth.year, monthForDisplay);
                }
            }
        }
    }

    /**
     * Get the currently visible month
     * Find the month item that contains the vertical center of the screen
     *
     * @return The currently visible month item
     */
    private MonthItem getCurrentVisibleMonth() {
        // Content-space centre of the viewport; e.g. scrollY 5000 with a 1000px view gives 5500.
        float screenCenter = scrollY + getHeight() / 2f;

        // Find the month that contains the screen center
        for (MonthItem month : months) {
            float monthTop = month.top;
            float monthBottom = monthTop + month.height;

            // The range is half-open, so a centre exactly on a border belongs to the later month.
            if (screenCenter >= monthTop && screenCenter < monthBottom) {
                return month;
            }
        }

        // If no month is found, return the first visible month
        for (MonthItem month : months) {
            if (isMonthVisible(month)) {
                return month;
            }
        }

        // Null only when no month overlaps the screen, and notifyMonthChangedIfNeeded then reports
        // nothing.
        return null;
    }

    /**
     * Set selectable timestamps
     * @param timestamps List of selectable timestamps in seconds
     */
    public void setSelectableTimestamps(List<Long> timestamps) {
        // Clear existing timestamps
        selectableTimestamps.clear();

        // Add new timestamps
        if (timestamps != null) {
            // Values must be seconds at local midnight to match what isInSelectableTimestamps
            // computes.
            selectableTimestamps.addAll(timestamps);
        }

        // Refresh the view
        invalidate();
    }

    /**
     * Set the listener notified when the visible month changes while scrolling
     * @param listener Listener object, set to null to remove the listener
     */
    public void setOnYearChangedListener(OnYearChangedListener listener) {
        this.yearChangedListener = listener;
    }

    /**
     * Set the month scroll listener
     * @param listener Month scroll listener object, set to null to remove the listener
     */
    public void setOnMonthScrollListener(OnMonthScrollListener listener) {
        this.monthScrollListener = listener;
    }

    /**
     * Set the date selection mode and clear the current selection
     * Supports SINGLE (single date), RANGE (date range), MULTIPLE (multiple dates) modes
     * @param mode Date selection mode enumeration value
     */
    public void setSelectionMode(SelectionMode mode) {
        // Changing the mode drops the old selection and range, so they are not shown under the new
        // mode's rules.
        selectionMode = mode;
        clearSelection();
    }

    /**
     * Set the default selection mode delegate
     * Can be used to set the default delegate that inherits directly from CalendarViewDelegate
     * @param delegate Selection mode delegate object, can be null to remove the delegate
     */
    public void setCalendarViewDelegate(CalendarViewDelegate delegate) {
        this.defaultDelegate = delegate;
    }

    /**
     * Set the single date selection mode delegate
     * Used to handle callback logic in single date selection mode
     * @param delegate Single date selection mode delegate object, can be null to remove the delegate
     */
    public void setSingleDateSelectionDelegate(SingleDateSelectionDelegate delegate) {
        // Also the delegate that isSelectable consults while selectionMode is SINGLE.
        this.singleDelegate = delegate;
    }

    /**
     * Set the multiple date selection mode delegate
     * Used to handle callback logic in multiple date selection mode
     * @param delegate Multiple date selection mode delegate object, can be null to remove the delegate
     */
    public void setMultipleDateSelectionDelegate(MultipleDateSelectionDelegate delegate) {
        this.multipleDelegate = delegate;
    }

    /**
     * Set the date range selection mode delegate
     * Used to handle callback logic in date range selection mode
     * @param delegate Date range selection mode delegate object, can be null to remove the delegate
     */
    public void setDateRangeSelectionDelegate(DateRangeSelectionDelegate delegate) {
        this.rangeDelegate = delegate;
    }

    /**
     * Get the current selection mode delegate
     * @return Returns the current delegate
     */
    private CalendarViewDelegate getCurrentDelegate() {
        // Delegates set for other modes are ignored until selectionMode switches to them.
        switch (selectionMode) {
            case SINGLE:
                return singleDelegate;
            case RANGE:
                return rangeDelegate;
            case MULTIPLE:
                return multipleDelegate;
            default:
                return defaultDelegate;
        }
    }
}
