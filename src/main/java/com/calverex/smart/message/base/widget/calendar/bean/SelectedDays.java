/*
 * A picked range: its first and last day, either unset.
 */
package com.calverex.smart.message.base.widget.calendar.bean;

import java.io.Serializable;

/**
 * DataModel uses this with CalendarDay both for the picked range and for each busy span; either
 * end may be null, and neither constructor orders or checks the two ends.
 */
public class SelectedDays<K> implements Serializable {
    private K first;
    private K last;

    public SelectedDays() {
    }

    public SelectedDays(K first, K last) {
        this.first = first;
        this.last = last;
    }

    public K getFirst() { return first; }
    public void setFirst(K first) { this.first = first; }
    public K getLast() { return last; }
    public void setLast(K last) { this.last = last; }
}
