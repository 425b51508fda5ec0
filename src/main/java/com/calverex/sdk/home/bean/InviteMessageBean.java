/*
 * Holds the two strings of an invitation, a code and a message content, and returns each one
 * unchanged through its getter and setter pair. Neither field is checked or converted, so null and
 * empty strings are kept as given, and a field never set reads back as null. setInvitationCode and
 * getInvitationMsgContent do their single field access between runs of Tracer calls, while the
 * other two accessors touch the field directly. The two fields share no state, and no order of
 * calls is required.
 */
package com.calverex.sdk.home.bean;

import unnamed.Tracer;

public class InviteMessageBean {

    /**
     * Package-private, so code in com.calverex.sdk.home.bean can read or write it directly and
     * skip the accessors, along with any Tracer calls in them.
     */
    String invitationCode;
    /**
     * Package-private like invitationCode. It stays null until setInvitationMsgContent runs or
     * same-package code assigns it.
     */
    String invitationMsgContent;

    /**
     * Returns the stored reference with no Tracer calls. The result is null until a setter or
     * same-package code stores a value.
     */
    public String getInvitationCode() {
        return invitationCode;
    }

    /**
     * Stores the argument as given, with no null or blank check, so setInvitationCode(null) clears
     * an earlier code.
     */
    public void setInvitationCode(String invitationCode) {
        // The field is written only after this first run of Tracer calls. If one of these calls
        // throws, invitationCode keeps its previous value and the later run is never reached.
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        this.invitationCode = invitationCode;
        // These calls run after the field has already been updated. A throw from here leaves the
        // new code in place even though the method does not return normally.
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
    }

    /**
     * Returns the content last stored, or null if none was stored. It never falls back to the
     * invitation code.
     */
    public String getInvitationMsgContent() {
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        // The field is copied to a local here, and that copy is what gets returned. The result is
        // the value seen at this point, even if the field changes while the following Tracer calls
        // run.
        String invitationMsgContent = this.invitationMsgContent;
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        return invitationMsgContent;
    }

    /**
     * Stores the argument directly, with no Tracer calls and no null check. A later call simply
     * replaces the earlier value.
     */
    public void setInvitationMsgContent(String invitationMsgContent) {
        this.invitationMsgContent = invitationMsgContent;
    }
}
