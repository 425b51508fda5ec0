/*
 * Holds the answer to a real-name check for a SIM card: an ICCID string plus a nested AuthBean
 * saying whether the check is needed, with an operation code and an auth URL. Every value sits in
 * a public field and also has a getter and setter that go straight to that field, so both routes
 * see the same state. The nested bean is reached only through the outer bean's authVo reference.
 * None of the accessors validate, trim or default anything, so null and empty values pass through
 * unchanged. Many accessors wrap their single field read or write in Tracer.mark() and
 * Tracer.step(0) calls.
 */
package com.calverex.smart.device.iotcard.bean;

import androidx.annotation.Keep;

import unnamed.Tracer;

@Keep
public class RealNameAuthBean {
    /**
     * Null until setAuthVo or a direct write fills it, so callers must check it before reading any
     * auth value.
     */
    public AuthBean authVo;
    /**
     * The field is all caps but its accessors are getIccid/setIccid; both accessors read and write
     * this same field, so renaming it means changing both.
     */
    public String ICCID;

    /**
     * Declared as a non-static inner class, so under Java rules each AuthBean belongs to an
     * enclosing RealNameAuthBean instance, and code outside the class has to create it through one
     * (outer.new AuthBean()).
     */
    @Keep
    public class AuthBean {
        /**
         * A primitive with a default of false, so an unset bean reads as no check needed, never as
         * unknown.
         */
        public boolean needAuth;
        public String operationCode;
        public String authUrl;

        /**
         * Takes no arguments and sets nothing, so all three fields start at Java defaults: false
         * and two nulls.
         */
        public AuthBean() {
        }

        /**
         * Returns the stored reference, which is null if setAuthUrl was never called and no direct
         * write happened.
         */
        public String getAuthUrl() {
            return this.authUrl;
        }

        public String getOperationCode() {
            // The field is read once into this local before any Tracer call, and that local, not a
            // second read, is what the method returns.
            String returnString = this.operationCode;
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            // Returns the value captured on entry, so a write to operationCode made while the
            // Tracer calls run does not change this result.
            return returnString;
        }

        public boolean isNeedAuth() {
            // As in getOperationCode, the field is captured before the single Tracer.step(0), and
            // the captured value is what gets returned.
            boolean needAuth = this.needAuth;
            Tracer.step(0);
            return needAuth;
        }

        /**
         * Accepts any string, including null or empty, with no check; the new value lands in the
         * field partway through the Tracer calls, not at entry.
         */
        public void setAuthUrl(String authUrl) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            // The only statement that touches bean state in this method; Tracer calls before and
            // after it see the old and new URL respectively.
            this.authUrl = authUrl;
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
        }

        /**
         * The Tracer calls all run before the write, so the field changes only as the method's
         * last step.
         */
        public void setNeedAuth(boolean needAuth) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            // The last statement; passing false restores the same state a new AuthBean starts
            // with.
            this.needAuth = needAuth;
        }

        /**
         * Stores the code exactly as given; nothing here checks its format or length or whether it
         * is null.
         */
        public void setOperationCode(String operationCode) {
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            // The one state change in this method, placed between two runs of Tracer calls;
            // callers see the new code only after the method returns.
            this.operationCode = operationCode;
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
        }
    }

    /**
     * Sets nothing, so both authVo and ICCID start as null.
     */
    public RealNameAuthBean() {
    }

    /**
     * Returns the stored AuthBean reference itself, so changes made through the result change this
     * bean's state as well.
     */
    public AuthBean getAuthVo() {
        return this.authVo;
    }

    /**
     * The Tracer calls run on both sides of the field read, and the read happens once.
     */
    public String getIccid() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        // A single read of the field into a local; the method returns this local after the
        // trailing Tracer calls.
        String iccid = this.ICCID;
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        return iccid;
    }

    /**
     * Keeps the caller's object by reference, so later changes to that object show up through
     * getAuthVo; passing null clears it.
     */
    public void setAuthVo(AuthBean authBean) {
        this.authVo = authBean;
    }

    /**
     * Writes ICCID after two Tracer calls; null and empty strings are stored as given.
     */
    public void setIccid(String iccid) {
        Tracer.step(0);
        Tracer.mark();
        this.ICCID = iccid;
    }
}
