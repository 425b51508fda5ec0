/*
 * One day of the range picker (year, month from 0, day of month), with the time picked for it
 * (hour 1-12, minute, apm 0 for AM and 1 for PM) and a tag shown under it. Two days are equal, and
 * compare, by their date alone.
 */
package com.calverex.smart.message.base.widget.calendar.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class CalendarDay implements Serializable, Comparable<CalendarDay> {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int apm;
    public String tag;

    public CalendarDay() {
    }

    public CalendarDay(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Copies every field of the other day. */
    public void set(CalendarDay other) {
        year = other.year;
        month = other.month;
        day = other.day;
        hour = other.hour;
        minute = other.minute;
        apm = other.apm;
        tag = other.tag;
    }

    /** Midnight at the start of the day, in the phone's time zone. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    @Override
    public int compareTo(CalendarDay other) {
        return getDate().compareTo(other.getDate());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day);
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}
