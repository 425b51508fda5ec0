/*
 * Plain holder for a notification's content, type and source package name; each is a String set
 * and read through its own accessor pair. The fields start as null and stay null until the
 * matching setter runs, and no setter validates or transforms its argument. Each getter returns
 * the field as it was read at one fixed point in the method. Each setter's assignment sits at a
 * fixed point among Tracer calls that take no data from the object.
 */
package com.calverex.smart.messagepush.api.bean;

import unnamed.Tracer;

/**
 * Inherits equals and hashCode from Object, so two instances holding the same strings still
 * compare unequal.
 */
public class NotificationInfo {
    /**
     * Accessed only through getContent and setContent.
     */
    private String content;
    /**
     * Null until setNotifyType runs; getNotifyType returns it without substituting any default.
     */
    private String notifyType;
    /**
     * Null until setPackageName runs; null may also be stored, since the setter does not check its
     * argument.
     */
    private String packageName;

    /**
     * The only accessor with no Tracer calls; it returns null if setContent was never called.
     */
    public String getContent() {
        return this.content;
    }

    public String getNotifyType() {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        // The field is read only after the first group of Tracer calls, so the value returned is
        // the one present at this point, not at method entry.
        String type = this.notifyType;
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        // Returns the local copy, so a change to the field during the trailing calls does not
        // reach this caller.
        return type;
    }

    /**
     * Reads the field before any Tracer call, so the result reflects its value at method entry,
     * unlike getNotifyType.
     */
    public String getPackageName() {
        String name = this.packageName;
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        // Returns that early read even though many calls run in between.
        return name;
    }

    /**
     * No copy or trim is made: the same reference passed in is what getContent later returns.
     */
    public void setContent(String content) {
        // Assigned before the Tracer calls, so if one of them throws, the new content is already
        // stored.
        this.content = content;
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
    }

    /**
     * Stores the value as given, so setNotifyType(null) makes getNotifyType return null.
     */
    public void setNotifyType(String notifyType) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        // Assigned after three Tracer calls; a throw from one of those would leave the previous
        // type in place.
        this.notifyType = notifyType;
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
    }

    /**
     * Every Tracer call runs before the assignment below, so an exception from any of them leaves
     * packageName unchanged.
     */
    public void setPackageName(String packageName) {
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        // Example: setPackageName(p) followed by getPackageName() returns p, because the getter
        // reads the field before anything else.
        this.packageName = packageName;
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
    }
}
