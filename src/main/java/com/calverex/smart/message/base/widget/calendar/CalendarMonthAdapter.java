/*
 * Drives a RecyclerView in which each item is one month drawn by a SimpleMonthView, and turns day
 * taps into either a single date or a start/end range. A tap flows from the view's listener
 * through onDayClick and onDaySelected into selectDay. selectDay checks the range against the busy
 * days, busy spans, invalid days and the least/most day counts. It then updates the shared
 * selectedDays and nearestDay, can ask for a time through TimePickerDialog (cancel rolls back),
 * and reports to DatePickerController. notifyDataSetChanged makes bindMonth push the new selection
 * into every visible month. init must run, through the constructor or setDataModel, before any
 * binding, because it fills defaults and caches every setting.
 */
package com.calverex.smart.message.base.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.message.base.widget.calendar.bean.CalendarDay;
import com.calverex.smart.message.base.widget.calendar.bean.DataModel;
import com.calverex.smart.message.base.widget.calendar.bean.SelectedDays;
import com.calverex.smart.widget.common.timepicker.OnTimePickerClickListener;
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import unnamed.Strings;
import unnamed.TimePickerDialog;

/**
 * The adapter is also the day-click listener, so every month view it creates reports taps straight
 * back here.
 */
public class CalendarMonthAdapter extends RecyclerView.Adapter implements SimpleMonthView.OnDayClickListener {

    private final Context context;
    private final DatePickerController controller;
    /**
     * Set by init to the first instant of the current month. It is the "today" bound when sizing
     * the list and the source of the first weekday passed to each month.
     */
    private Calendar calendar;
    private TypedArray typedArray;
    /**
     * Copied from isEndDataCanBeBusyDay; only when true does bindMonth hand nearestDay to the
     * month views.
     */
    private boolean endDateCanBeBusyDay = false;
    /**
     * Result of ActivationState.findNearestDay for the current anchor day. It is recomputed
     * whenever the first selected day changes, and in init from the preselected last day in
     * end-only mode.
     */
    private CalendarDay nearestDay;

    /**
     * Filled from the data model in init. A range containing any busyDays or invalidDays entry, or
     * overlapping any busyDaysList span, is rejected. All three also feed findNearestDay.
     */
    private List<CalendarDay> busyDays;
    private List<CalendarDay> emptyDays;
    private List<CalendarDay> invalidDays;
    private List<SelectedDays<CalendarDay>> busyDaysList;
    // Save the selected day of calendar.
    private SelectedDays<CalendarDay> selectedDays;
    // True if we are selecting only end date.
    private boolean selectEndDateOnly = false;
    private boolean singleDateOnly = false;
    private boolean busyDayCanSelect = false;
    private boolean allowSameDay = false;
    private boolean showTime = false;
    /**
     * init forces leastDaysNum to 0 and mostDaysNum to 100 when not positive. selectDay only
     * applies these limits to day counts above 1.
     */
    private int leastDaysNum;
    private int mostDaysNum;
    /**
     * Intermediate days that match an entry here are returned as that entry by getDaysInRange; all
     * other intermediate days get defaultTag.
     */
    private List<CalendarDay> tags;
    private String defaultTag;
    /**
     * yearStart and monthStart (0-based, like Calendar.MONTH) name the month shown at position 0.
     */
    private int yearStart;
    private int monthStart;
    /**
     * Number of month items, usually the configured count, but grown in init when the start month
     * lies before the current month.
     */
    private int monthCount;
    private DataModel dataModel;
    private boolean useWeekDayLabels = false;

    /**
     * The typed array and data model are later handed to every month view. init runs here, so a
     * model whose least days exceed its most days makes construction throw.
     */
    public CalendarMonthAdapter(Context context, TypedArray typedArray, DatePickerController datePickerController, DataModel dataModel) {
        this.context = context;
        this.typedArray = typedArray;
        this.controller = datePickerController;
        this.dataModel = dataModel;
        init();
    }

    // Number of months from the earlier to the later calendar, both months included.
    private int monthsBetween(Calendar first, Calendar second) {
        // Swapping first lets the formula below assume the earlier month comes first.
        if (first.after(second)) {
            return monthsBetween(second, first);
        }
        // Counts the months left in the first year plus those up to the second month. For October
        // (9) 2023 to March (2) 2024: 12 - 9 + 2 + 1 = 6, and the years differ by one, so nothing
        // is added: Oct through Mar is 6.
        int months = 12 - first.get(Calendar.MONTH) + second.get(Calendar.MONTH) + 1;
        int firstYear = first.get(Calendar.YEAR);
        int secondYear = second.get(Calendar.YEAR);
        if (secondYear > firstYear) {
            months += (secondYear - firstYear - 1) * 12;
        } else {
            // Same year: the formula above overcounts by a full year. March (2) to May (4): 12 - 2
            // + 4 + 1 - 12 = 3.
            months -= 12;
        }
        return months;
    }

    /**
     * Fills missing settings on dataModel itself, validates the day limits, caches every setting
     * in fields and sizes the month list. Both the constructor and setDataModel rely on it.
     */
    @SuppressLint("JavaChineseString")
    private void init() {
        calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        // clear() drops the day and time fields, leaving day 1 at midnight, so later before()
        // checks compare whole months only.
        calendar.clear();
        calendar.set(Calendar.YEAR, todayYear);
        calendar.set(Calendar.MONTH, todayMonth);
        // Null lists and SelectedDays are replaced with empty ones, so the rest of the adapter can
        // iterate and call getFirst without null checks.
        if (dataModel.getInvalidDays() == null) {
            dataModel.setInvalidDays(new ArrayList<>());
        }
        if (dataModel.getBusyDays() == null) {
            dataModel.setBusyDays(new ArrayList<>());
        }
        if (dataModel.getEmptyDays() == null) {
            dataModel.setEmptyDays(new ArrayList<>());
        }
        if (dataModel.getTags() == null) {
            dataModel.setTags(new ArrayList<>());
        }
        if (dataModel.getSelectedDays() == null) {
            dataModel.setSelectedDays(new SelectedDays<>());
        }
        // A negative year or month means unset and falls back to the current month.
        if (dataModel.getYearStart() < 0) {
            dataModel.setYearStart(todayYear);
        }
        if (dataModel.getMonthStart() < 0) {
            dataModel.setMonthStart(todayMonth);
        }
        if (dataModel.getLeastDaysNum() <= 0) {
            dataModel.setLeastDaysNum(0);
        }
        if (dataModel.getMostDaysNum() <= 0) {
            dataModel.setMostDaysNum(100);
        }
        if (dataModel.getBusyDaysList() == null) {
            dataModel.setBusyDaysList(new ArrayList<>());
        }
        // This runs after the defaults, so an unset most (now 100) is what a positive least is
        // compared against.
        if (dataModel.getLeastDaysNum() > dataModel.getMostDaysNum()) {
            throw new IllegalArgumentException("The minimum number of days that can be selected cannot be less than the maximum number of days");
        }
        if (dataModel.getMonthCount() <= 0) {
            dataModel.setMonthCount(12);
        }
        if (dataModel.getDefaultTag() == null) {
            dataModel.setDefaultTag("");
        }
        allowSameDay = dataModel.isAllowSameDay();
        leastDaysNum = dataModel.getLeastDaysNum();
        mostDaysNum = dataModel.getMostDaysNum();
        busyDays = dataModel.getBusyDays();
        emptyDays = dataModel.getEmptyDays();
        invalidDays = dataModel.getInvalidDays();
        selectedDays = dataModel.getSelectedDays();
        tags = dataModel.getTags();
        defaultTag = dataModel.getDefaultTag();
        selectEndDateOnly = dataModel.isSelectEndDateOnly();
        singleDateOnly = dataModel.isSingleDateOnly();
        busyDayCanSelect = dataModel.isBusyDayCanSelect();
        busyDaysList = dataModel.getBusyDaysList();
        showTime = dataModel.isShowTime();
        endDateCanBeBusyDay = dataModel.isEndDataCanBeBusyDay();
        // In end-only mode the start is fixed, so the nearest blocking day is measured from the
        // preselected last day.
        if (selectEndDateOnly && selectedDays.getLast() != null) {
            nearestDay = ActivationState.findNearestDay(selectedDays.getLast(), busyDays, invalidDays, busyDaysList);
        }
        yearStart = dataModel.getYearStart();
        monthStart = dataModel.getMonthStart();
        // Built the same way as calendar, so a start in the current month is not before it and
        // leaves monthCount as configured.
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.clear();
        calendarStart.set(Calendar.YEAR, yearStart);
        calendarStart.set(Calendar.MONTH, monthStart);
        boolean enableAfterDay = dataModel.isEnableAfterDay();
        monthCount = dataModel.getMonthCount();
        // Start October 2023 while today is in March 2024: monthsBefore is 6. Without
        // enableAfterDay the list is exactly those 6 months, ending at today's month. With it and
        // monthCount 12, the list holds 18.
        if (calendarStart.before(calendar)) {
            int monthsBefore = monthsBetween(calendarStart, calendar);
            if (!enableAfterDay) {
                monthCount = monthsBefore;
            } else {
                monthCount = monthCount + monthsBefore;
            }
        }
    }

    /**
     * Maps an adapter position to a calendar month and passes the selection state to the view in a
     * fresh map on every bind.
     */
    public void bindMonth(MonthViewHolder holder, int position) {
        SimpleMonthView monthView = holder.monthView;
        HashMap<String, Object> drawingParams = new HashMap<>();
        // With monthStart 10 (November) and position 14: 14 % 12 = 2, and 10 + 2 = 12 gives month
        // 0. The year is yearStart + 1 + 12 / 12 = yearStart + 2, i.e. January two years later,
        // which is 14 months after November.
        int month = (monthStart + (position % 12)) % 12;
        int year = yearStart + (position / 12) + ((monthStart + (position % 12)) / 12);
        drawingParams.put("selected_begin_date", selectedDays.getFirst());
        drawingParams.put("selected_last_date", selectedDays.getLast());
        // The key is absent otherwise, so the view never sees a stale nearest day when busy end
        // days are not allowed.
        if (endDateCanBeBusyDay) {
            drawingParams.put("mNearestDay", nearestDay);
        }
        drawingParams.put("year", year);
        drawingParams.put("month", month);
        // Taken from the default-locale Calendar, so the week layout follows the device locale.
        drawingParams.put("week_start", calendar.getFirstDayOfWeek());
        monthView.setMonthParams(drawingParams);
        monthView.setUseWeekDayLabels(useWeekDayLabels);
        // Forces a redraw, since a recycled view may be showing another month's drawing.
        monthView.invalidate();

    }

    /**
     * Every holder gets a new SimpleMonthView built from the typed array and data model current at
     * creation time; viewType is not used.
     */
    public MonthViewHolder createMonthHolder(ViewGroup parent, int viewType) {
        SimpleMonthView simpleMonthView = new SimpleMonthView(context, typedArray, dataModel);
        simpleMonthView.setUseWeekDayLabels(useWeekDayLabels);
        MonthViewHolder monthViewHolder = new MonthViewHolder(simpleMonthView, CalendarMonthAdapter.this);
        return monthViewHolder;
    }

    /**
     * Only the single-date mode is handled here; range modes go to selectDay.
     */
    protected void onDaySelected(CalendarDay day) {
        if (!singleDateOnly) {
            selectDay(day);
            return;
        }
        // In single-date mode, nothing changes when no controller is set, not even the highlight.
        if (controller != null) {
            // Keeps the previous day so a cancelled time dialog can restore it.
            SelectedDays<CalendarDay> selectedDays2 = new SelectedDays<>();
            selectedDays2.setFirst(selectedDays.getFirst());
            selectedDays.setFirst(day);
            nearestDay = ActivationState.findNearestDay(day, busyDays, invalidDays, busyDaysList);
            notifyDataSetChanged();
            // The day is highlighted first, and the controller only hears of it after the time is
            // confirmed.
            if (showTime) {
                new TimePickerDialog.Builder(context).setCancelButton(context.getResources().getString(Strings.cancel), new OnTimePickerClickListener() {
                    @Override
                    public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                        // Cancel restores the old day and recomputes the nearest day from it.
                        selectedDays.setFirst(selectedDays2.getFirst());
                        nearestDay = ActivationState.findNearestDay(selectedDays2.getFirst(), busyDays, invalidDays, busyDaysList);
                        notifyDataSetChanged();
                    }
                }).setConfirmButton(context.getResources().getString(Strings.confirm), new OnTimePickerClickListener() {
                    @Override
                    public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                        // The chosen time is written into the tapped CalendarDay object itself, so
                        // the same instance reaches the controller.
                        day.hour = timePickerBean.getSelectHour();
                        day.minute = timePickerBean.getSelectMinute();
                        day.apm = timePickerBean.getSelectAmPm();
                        selectedDays.setFirst(day);
                        notifyDataSetChanged();
                        controller.onDayOfMonthSelected(day);
                    }
                }).show();
            } else {
                // Without a time picker the controller is told at once.
                controller.onDayOfMonthSelected(day);
            }
        }
    }

    /**
     * Re-runs init, so every cached field and monthCount follow the new model. No list refresh is
     * triggered here.
     */
    protected void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
        init();
    }

    /**
     * Range selection state machine. With a start and no end (or always in end-only mode), a tap
     * tries to close the range. With a finished range, a tap starts a new one. With nothing
     * selected, a tap sets the start.
     */
    public void selectDay(CalendarDay day) {
        // A copy of the current first and last, used only by the time dialog's cancel to roll
        // back.
        SelectedDays<CalendarDay> selectedDays2 = new SelectedDays<>();
        selectedDays2.setFirst(this.selectedDays.getFirst());
        selectedDays2.setLast(this.selectedDays.getLast());
        // && binds tighter than ||, so end-only mode always takes the closing branch. That branch
        // reads the first day, so a first day must already be set.
        if (this.selectedDays.getFirst() != null && this.selectedDays.getLast() == null || this.selectEndDateOnly) {
            Date firstDate;
            // A tap before the start swaps the two. First 10th, tap 5th: a copy of the 5th becomes
            // first and the tapped object is overwritten with the 10th, so the range is the 5th to
            // the 10th.
            if (day.getDate().before(this.selectedDays.getFirst().getDate())) {
                CalendarDay calendarDay = new CalendarDay();
                calendarDay.set(day);
                day.set(this.selectedDays.getFirst());
                this.selectedDays.setFirst(calendarDay);
            }
            // The start may have just changed through the swap, so the nearest blocking day is
            // measured from it again.
            this.nearestDay = ActivationState.findNearestDay(this.selectedDays.getFirst(), this.busyDays, this.invalidDays, this.busyDaysList);
            // Busy days, then busy spans, then invalid days: a range hitting both busy and invalid
            // days reports the busy reason. No branch here changes last.
            if (ActivationState.rangeContainsAny(this.selectedDays.getFirst(), day, this.busyDays)) {
                DatePickerController pickerController = this.controller;
                if (pickerController != null) {
                    pickerController.onSelectionFailed(DatePickerController.FailReason.CONTAIN_NO_SELECTED);
                }

            } else if (ActivationState.rangeOverlapsAny(this.selectedDays.getFirst(), day, this.busyDaysList)) {
                DatePickerController pickerController = this.controller;
                if (pickerController != null) {
                    pickerController.onSelectionFailed(DatePickerController.FailReason.CONTAIN_NO_SELECTED);
                }

            } else if (ActivationState.rangeContainsAny(this.selectedDays.getFirst(), day, this.invalidDays)) {
                DatePickerController pickerController = this.controller;
                if (pickerController != null) {
                    pickerController.onSelectionFailed(DatePickerController.FailReason.CONTAIN_INVALID);
                }

            } else {
                firstDate = this.selectedDays.getFirst().getDate();
                Date dayDate = day.getDate();
                // The span length from start to tapped day, checked against the limits below.
                int numberOfDays = PanelResult.countDays(firstDate, dayDate);
                // With leastDaysNum 3, a count of 2 fails with NO_REACH_LEAST_DAYS. With the
                // default mostDaysNum 100, a count of 101 fails with NO_REACH_MOST_DAYS. Counts of
                // 1 or less skip both checks.
                if (numberOfDays > 1 && this.leastDaysNum > numberOfDays) {
                    DatePickerController pickerController = this.controller;
                    if (pickerController != null) {
                        pickerController.onSelectionFailed(DatePickerController.FailReason.NO_REACH_LEAST_DAYS);
                    }

                } else if (numberOfDays > 1 && this.mostDaysNum < numberOfDays) {
                    DatePickerController pickerController = this.controller;
                    if (pickerController != null) {
                        pickerController.onSelectionFailed(DatePickerController.FailReason.NO_REACH_MOST_DAYS);
                    }

                } else {
                    // Compares the Date millisecond values, so this is the same-date tap that ends
                    // a one-day range.
                    if (day.getDate().getTime() == this.selectedDays.getFirst().getDate().getTime()) {
                        // In end-only mode a same-date tap leaves the selection untouched and only
                        // notifies the controller.
                        if (!this.selectEndDateOnly) {
                            this.selectedDays.setLast(day);
                            this.notifyDataSetChanged();
                        }

                        if (this.showTime) {
                            new TimePickerDialog.Builder(this.context).setCancelButton(this.context.getResources().getString(Strings.cancel), new OnTimePickerClickListener() {
                                @Override
                                public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                                    CalendarMonthAdapter.this.selectedDays.setFirst(selectedDays2.getFirst());
                                    CalendarMonthAdapter.this.selectedDays.setLast(selectedDays2.getLast());
                                    CalendarMonthAdapter.this.notifyDataSetChanged();
                                }
                            }).setConfirmButton(this.context.getResources().getString(Strings.confirm), new OnTimePickerClickListener() {
                                @Override
                                public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                                    day.hour = timePickerBean.getSelectHour();
                                    day.minute = timePickerBean.getSelectMinute();
                                    day.apm = timePickerBean.getSelectAmPm();
                                    // Same date as the start: last is set only if the chosen time
                                    // differs from the start's time.
                                    if (CalendarMonthAdapter.this.selectedDays.getFirst() != null && day.equals(CalendarMonthAdapter.this.selectedDays.getFirst())) {
                                        if (CalendarMonthAdapter.this.selectedDays.getFirst().apm != day.apm || CalendarMonthAdapter.this.selectedDays.getFirst().hour != day.hour || CalendarMonthAdapter.this.selectedDays.getFirst().minute != day.minute) {
                                            if (!CalendarMonthAdapter.this.selectEndDateOnly) {
                                                CalendarMonthAdapter.this.selectedDays.setLast(day);
                                                CalendarMonthAdapter.this.notifyDataSetChanged();
                                            }
                                        }
                                    } else if (!CalendarMonthAdapter.this.selectEndDateOnly) {
                                        CalendarMonthAdapter.this.selectedDays.setLast(day);
                                        CalendarMonthAdapter.this.notifyDataSetChanged();
                                    }

                                    if (CalendarMonthAdapter.this.controller != null) {
                                        CalendarMonthAdapter.this.controller.onDayOfMonthSelected(day);
                                        // A same-date range is reported as a range only when
                                        // allowSameDay is set. Otherwise the controller just gets
                                        // the day.
                                        if (CalendarMonthAdapter.this.allowSameDay) {
                                            CalendarMonthAdapter.this.controller.onDateRangeSelected(CalendarMonthAdapter.this.getDaysInRange());
                                        }
                                    }

                                }
                            }).show();
                        } else if (this.controller != null) {
                            this.controller.onDayOfMonthSelected(day);
                            if (this.allowSameDay) {
                                this.controller.onDateRangeSelected(this.getDaysInRange());
                            }
                        }

                    } else {
                        // A different end date is shown at once, before any time is picked; cancel
                        // restores the snapshot.
                        this.selectedDays.setLast(day);
                        this.notifyDataSetChanged();
                        if (this.showTime) {
                            new TimePickerDialog.Builder(this.context).setCancelButton(this.context.getResources().getString(Strings.cancel), new OnTimePickerClickListener() {
                                @Override
                                public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                                    CalendarMonthAdapter.this.selectedDays.setFirst(selectedDays2.getFirst());
                                    CalendarMonthAdapter.this.selectedDays.setLast(selectedDays2.getLast());
                                    CalendarMonthAdapter.this.notifyDataSetChanged();
                                }
                            }).setConfirmButton(this.context.getResources().getString(Strings.confirm), new OnTimePickerClickListener() {
                                @Override
                                public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                                    day.hour = timePickerBean.getSelectHour();
                                    day.minute = timePickerBean.getSelectMinute();
                                    day.apm = timePickerBean.getSelectAmPm();
                                    if (CalendarMonthAdapter.this.selectedDays.getFirst() != null && day.equals(CalendarMonthAdapter.this.selectedDays.getFirst())) {
                                        if (CalendarMonthAdapter.this.selectedDays.getFirst().apm != day.apm || CalendarMonthAdapter.this.selectedDays.getFirst().hour != day.hour || CalendarMonthAdapter.this.selectedDays.getFirst().minute != day.minute) {
                                            // A same-date end with a different time extends the
                                            // range to that time.
                                            CalendarMonthAdapter.this.selectedDays.setLast(day);
                                            CalendarMonthAdapter.this.notifyDataSetChanged();
                                        }
                                    } else {
                                        CalendarMonthAdapter.this.selectedDays.setLast(day);
                                        CalendarMonthAdapter.this.notifyDataSetChanged();
                                    }

                                    // Unlike the same-date branch, a real span is always reported
                                    // as a range.
                                    if (CalendarMonthAdapter.this.controller != null) {
                                        CalendarMonthAdapter.this.controller.onDayOfMonthSelected(day);
                                        CalendarMonthAdapter.this.controller.onDateRangeSelected(CalendarMonthAdapter.this.getDaysInRange());
                                    }

                                }
                            }).show();
                        } else if (this.controller != null) {
                            this.controller.onDayOfMonthSelected(day);
                            this.controller.onDateRangeSelected(this.getDaysInRange());
                        }
                    }

                }
            }
        } else {
            // A finished range exists, so this tap discards it and starts a new one with no end.
            if (this.selectedDays.getLast() != null) {
                this.selectedDays.setFirst(day);
                this.selectedDays.setLast(null);
                this.nearestDay = ActivationState.findNearestDay(day, this.busyDays, this.invalidDays, this.busyDaysList);
                this.notifyDataSetChanged();
                if (this.showTime) {
                    new TimePickerDialog.Builder(this.context).setCancelButton(this.context.getResources().getString(Strings.cancel), new OnTimePickerClickListener() {
                        @Override
                        public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                            CalendarMonthAdapter.this.selectedDays.setFirst(selectedDays2.getFirst());
                            CalendarMonthAdapter.this.selectedDays.setLast(selectedDays2.getLast());
                            // The snapshot had a finished range, so the nearest day goes back to
                            // being measured from its restored start day.
                            if (selectedDays2.getLast() != null) {
                                CalendarMonthAdapter.this.nearestDay = ActivationState.findNearestDay(selectedDays2.getFirst(), CalendarMonthAdapter.this.busyDays, CalendarMonthAdapter.this.invalidDays, CalendarMonthAdapter.this.busyDaysList);
                            } else {
                                CalendarMonthAdapter.this.nearestDay = ActivationState.findNearestDay(selectedDays2.getFirst(), CalendarMonthAdapter.this.busyDays, CalendarMonthAdapter.this.invalidDays, CalendarMonthAdapter.this.busyDaysList);
                            }

                            CalendarMonthAdapter.this.notifyDataSetChanged();
                        }
                    }).setConfirmButton(this.context.getResources().getString(Strings.confirm), new OnTimePickerClickListener() {
                        @Override
                        public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                            day.hour = timePickerBean.getSelectHour();
                            day.minute = timePickerBean.getSelectMinute();
                            day.apm = timePickerBean.getSelectAmPm();
                            CalendarMonthAdapter.this.selectedDays.setFirst(day);
                            CalendarMonthAdapter.this.selectedDays.setLast(null);
                            CalendarMonthAdapter.this.notifyDataSetChanged();
                            if (CalendarMonthAdapter.this.controller != null) {
                                CalendarMonthAdapter.this.controller.onDayOfMonthSelected(day);
                            }

                        }
                    }).show();
                } else if (this.controller != null) {
                    this.controller.onDayOfMonthSelected(day);
                }

            } else {
                // Nothing selected yet: the tap becomes the start.
                this.selectedDays.setFirst(day);
                this.nearestDay = ActivationState.findNearestDay(day, this.busyDays, this.invalidDays, this.busyDaysList);
                this.notifyDataSetChanged();
                if (this.showTime) {
                    new TimePickerDialog.Builder(this.context).setCancelButton(this.context.getResources().getString(Strings.cancel), new OnTimePickerClickListener() {
                        @Override
                        public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                            CalendarMonthAdapter.this.selectedDays.setFirst(selectedDays2.getFirst());
                            CalendarMonthAdapter.this.selectedDays.setLast(selectedDays2.getLast());
                            // Cancelling the first-ever start leaves no anchor, so the nearest day
                            // is cleared.
                            CalendarMonthAdapter.this.nearestDay = null;
                            CalendarMonthAdapter.this.notifyDataSetChanged();
                        }
                    }).setConfirmButton(this.context.getResources().getString(Strings.confirm), new OnTimePickerClickListener() {
                        @Override
                        public void onClick(@Nullable ThingCommonTimePickerBean timePickerBean) {
                            day.hour = timePickerBean.getSelectHour();
                            day.minute = timePickerBean.getSelectMinute();
                            day.apm = timePickerBean.getSelectAmPm();
                            CalendarMonthAdapter.this.selectedDays.setFirst(day);
                            CalendarMonthAdapter.this.notifyDataSetChanged();
                            if (CalendarMonthAdapter.this.controller != null) {
                                CalendarMonthAdapter.this.controller.onDayOfMonthSelected(day);
                            }

                        }
                    }).show();
                } else if (this.controller != null) {
                    this.controller.onDayOfMonthSelected(day);
                }

            }
        }
    }

    /**
     * Used by views created afterwards and applied on each bind, with no refresh triggered here.
     */
    public void setUseWeekDayLabels(boolean useWeekDayLabels) {
        this.useWeekDayLabels = useWeekDayLabels;
    }

    /**
     * bindMonth does not pass the typed array. Only month views built by createMonthHolder after
     * this call are constructed with it.
     */
    public void setTypedArray(TypedArray typedArray) {
        this.typedArray = typedArray;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return monthCount;
    }

    /**
     * Ids are plain positions, so a month's id is its offset from the start month.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null taps are ignored, so onDaySelected and selectDay never receive null.
     */
    @Override
    public void onDayClick(SimpleMonthView simpleMonthView, CalendarDay calendarDay) {
        if (calendarDay != null) {
            onDaySelected(calendarDay);
        }
    }

    /**
     * Every holder is a MonthViewHolder, because onCreateViewHolder only makes those.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMonth((MonthViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        MonthViewHolder monthViewHolder = createMonthHolder(viewGroup, viewType);
        return monthViewHolder;
    }

    /**
     * Builds the list sent with onDateRangeSelected. It reads both selected days, so first and
     * last must both be set.
     */
    protected List<CalendarDay> getDaysInRange() {
        List<CalendarDay> ret = new ArrayList<>();
        CalendarDay first = selectedDays.getFirst();
        CalendarDay last = selectedDays.getLast();
        ret.add(first);
        // When first and last are equal by CalendarDay.equals, the list holds just first. A second
        // entry is added only when times are shown and differ.
        if (first.equals(last)) {
            if (showTime) {
                if (first.apm != last.apm || first.hour != last.hour || first.minute != last.minute) {
                    ret.add(last);
                }
            }
        } else {
            // The loop adds limitDays - 2 intermediate days, so with first and last the list holds
            // limitDays entries.
            int limitDays = PanelResult.countDays(first.getDate(), last.getDate());
            Calendar calInit = Calendar.getInstance();
            calInit.setTime(first.getDate());
            // limitDays 4 from the 1st: i = 1 and 2 add the 2nd and 3rd, then the last day is
            // appended.
            for (int i = 1; i < limitDays - 1; i++) {
                // Calendar is lenient by default, so Jan 31 plus one becomes Feb 1 instead of
                // failing.
                calInit.set(Calendar.DAY_OF_MONTH, calInit.get(Calendar.DAY_OF_MONTH) + 1);
                CalendarDay temp = new CalendarDay(calInit);
                boolean isSet = false;
                // Linear scan per day. A tagged day is returned as the tags entry itself, not as
                // the new CalendarDay.
                for (CalendarDay item : tags) {
                    if (temp.compareTo(item) == 0) {
                        isSet = true;
                        ret.add(item);
                        break;
                    }
                }
                // Untagged intermediate days get defaultTag, which init sets to an empty string
                // when the model has none. The first and last days are never given a tag here.
                if (!isSet) {
                    temp.tag = defaultTag;
                    ret.add(temp);
                }
            }
            ret.add(last);
        }
        return ret;
    }

    /**
     * Holds one month view and wires it back to the adapter as its click listener.
     */
    public static class MonthViewHolder extends RecyclerView.ViewHolder {

        final SimpleMonthView monthView;

        public MonthViewHolder(View calendarItemView, SimpleMonthView.OnDayClickListener onDayClickListener) {
            super(calendarItemView);
            // The cast holds because createMonthHolder always passes a SimpleMonthView.
            monthView = (SimpleMonthView) calendarItemView;
            // Each month fills the RecyclerView's width and height.
            monthView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            monthView.setClickable(true);
            // The adapter passes itself here, so every tap in this month reaches onDayClick.
            monthView.setOnDayClickListener(onDayClickListener);
        }
    }
}
