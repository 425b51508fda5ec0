/*
 * Holds two values, a node id string and a SearchDeviceBean, which callers store through setters
 * and read back through the matching getters, with no checks or computation in between. No
 * constructor sets the fields, so both start as null and a getter called before its setter returns
 * null. Each accessor wraps a single field read or write in a run of Tracer.mark(0) and
 * Tracer.step() calls. Where that read or write sits among those calls decides what an exception
 * thrown from Tracer leaves behind.
 */
package com.calverex.smart.sdk.api.bluemesh.precontrol;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

import unnamed.Tracer;

/**
 * Mutable, with only the implicit no-argument constructor. The same instance can be refilled any
 * number of times, since each setter simply overwrites its field.
 */
public class PreCtrlProvision {
    /**
     * Null until setDefaultNodeId runs. Any string, including null or empty, is kept exactly as
     * given because the setter does no checks.
     */
    private String defaultNodeId;
    /**
     * Holds the reference handed to setSearchDeviceBean, not a copy, so getSearchDeviceBean
     * returns that same object the caller passed in.
     */
    private SearchDeviceBean searchDeviceBean;

    /**
     * Returns whatever setDefaultNodeId last stored, or null if it was never called. The value is
     * neither checked nor defaulted here.
     */
    public String getDefaultNodeId() {
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        // The field is read once into a local before the remaining Tracer calls. The result is
        // therefore the value seen at this point, even if the field is reassigned while those
        // later calls run.
        String defaultNodeId = this.defaultNodeId;
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        return defaultNodeId;
    }

    /**
     * Reads the field directly in the return statement after all the Tracer calls, so it returns
     * the value current once they finish. The result is null until setSearchDeviceBean has stored
     * something.
     */
    public SearchDeviceBean getSearchDeviceBean() {
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        return this.searchDeviceBean;
    }

    /**
     * Overwrites any earlier id. Passing null makes getDefaultNodeId return null again.
     */
    public void setDefaultNodeId(String defaultNodeId) {
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        // The assignment is the last statement, so if any Tracer call above throws, the field
        // keeps its previous value.
        this.defaultNodeId = defaultNodeId;
    }

    /**
     * Replaces the stored bean reference. Null is accepted and makes getSearchDeviceBean return
     * null again.
     */
    public void setSearchDeviceBean(SearchDeviceBean searchDeviceBean) {
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        // Here the write happens before the trailing Tracer calls. If one of them throws, the
        // caller sees an exception but the new bean is already stored.
        this.searchDeviceBean = searchDeviceBean;
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.step();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
    }
}
