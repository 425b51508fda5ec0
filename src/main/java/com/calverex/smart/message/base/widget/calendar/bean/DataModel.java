/*
 * The range picker's settings: the first month shown (year and month from 0; -1 for the current
 * one) and how many, the days that can't be picked (busy days and spans, invalid days), the days
 * shown empty, tagged days and the tag of the others, the day-count limits, the picked range, and
 * the modes: one date only, the end date only, a busy day as the end, busy days tappable, the
 * same day as start and end, months after today, and a time for each picked day.
 */
package com.calverex.smart.message.base.widget.calendar.bean;

import java.io.Serializable;
import java.util.List;

public class DataModel implements Serializable {
    private int yearStart = -1;
    private int monthStart = -1;
    private int monthCount;
    private int leastDaysNum;
    private int mostDaysNum;
    private List<CalendarDay> invalidDays;
    private List<CalendarDay> busyDays;
    private List<CalendarDay> emptyDays;
    private List<CalendarDay> tags;
    private List<SelectedDays<CalendarDay>> busyDaysList;
    private SelectedDays<CalendarDay> selectedDays;
    private String defaultTag;
    private boolean allowSameDay;
    private boolean selectEndDateOnly;
    private boolean singleDateOnly;
    private boolean busyDayCanSelect;
    private boolean showTime;
    private boolean endDataCanBeBusyDay;
    private boolean enableAfterDay;

    public int getYearStart() { return yearStart; }
    public void setYearStart(int yearStart) { this.yearStart = yearStart; }
    public int getMonthStart() { return monthStart; }
    public void setMonthStart(int monthStart) { this.monthStart = monthStart; }
    public int getMonthCount() { return monthCount; }
    public void setMonthCount(int monthCount) { this.monthCount = monthCount; }
    public int getLeastDaysNum() { return leastDaysNum; }
    public void setLeastDaysNum(int leastDaysNum) { this.leastDaysNum = leastDaysNum; }
    public int getMostDaysNum() { return mostDaysNum; }
    public void setMostDaysNum(int mostDaysNum) { this.mostDaysNum = mostDaysNum; }
    public List<CalendarDay> getInvalidDays() { return invalidDays; }
    public void setInvalidDays(List<CalendarDay> invalidDays) { this.invalidDays = invalidDays; }
    public List<CalendarDay> getBusyDays() { return busyDays; }
    public void setBusyDays(List<CalendarDay> busyDays) { this.busyDays = busyDays; }
    public List<CalendarDay> getEmptyDays() { return emptyDays; }
    public void setEmptyDays(List<CalendarDay> emptyDays) { this.emptyDays = emptyDays; }
    public List<CalendarDay> getTags() { return tags; }
    public void setTags(List<CalendarDay> tags) { this.tags = tags; }
    public List<SelectedDays<CalendarDay>> getBusyDaysList() { return busyDaysList; }
    public void setBusyDaysList(List<SelectedDays<CalendarDay>> busyDaysList) { this.busyDaysList = busyDaysList; }
    public SelectedDays<CalendarDay> getSelectedDays() { return selectedDays; }
    public void setSelectedDays(SelectedDays<CalendarDay> selectedDays) { this.selectedDays = selectedDays; }
    public String getDefaultTag() { return defaultTag; }
    public void setDefaultTag(String defaultTag) { this.defaultTag = defaultTag; }
    public boolean isAllowSameDay() { return allowSameDay; }
    public void setAllowSameDay(boolean allowSameDay) { this.allowSameDay = allowSameDay; }
    public boolean isSelectEndDateOnly() { return selectEndDateOnly; }
    public void setSelectEndDateOnly(boolean selectEndDateOnly) { this.selectEndDateOnly = selectEndDateOnly; }
    public boolean isSingleDateOnly() { return singleDateOnly; }
    public void setSingleDateOnly(boolean singleDateOnly) { this.singleDateOnly = singleDateOnly; }
    public boolean isBusyDayCanSelect() { return busyDayCanSelect; }
    public void setBusyDayCanSelect(boolean busyDayCanSelect) { this.busyDayCanSelect = busyDayCanSelect; }
    public boolean isShowTime() { return showTime; }
    public void setShowTime(boolean showTime) { this.showTime = showTime; }
    public boolean isEndDataCanBeBusyDay() { return endDataCanBeBusyDay; }
    public void setEndDataCanBeBusyDay(boolean endDataCanBeBusyDay) { this.endDataCanBeBusyDay = endDataCanBeBusyDay; }
    public boolean isEnableAfterDay() { return enableAfterDay; }
    public void setEnableAfterDay(boolean enableAfterDay) { this.enableAfterDay = enableAfterDay; }
}
