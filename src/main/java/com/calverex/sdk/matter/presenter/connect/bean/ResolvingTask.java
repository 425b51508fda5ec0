/*
 * Wraps a Matter operational name and a resolve callback in a Runnable that, when run, asks the
 * NsdResolver singleton to resolve that name under the "_matter._tcp." service type. Equality and
 * hashing depend only on the name, so two tasks for the same name are equal even with different
 * callbacks, and a hash-based set would keep only one of them. The name field is public and
 * mutable, so changing it while a task sits in a HashSet or HashMap leaves it in the wrong bucket.
 */
package com.calverex.sdk.matter.presenter.connect.bean;

import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matterlib.ResolveCallback;

import java.util.Objects;

import unnamed.Tracer;

public class ResolvingTask implements Runnable {

    /**
     * Public and non-final, and the only input to equals and hashCode.
     */
    public String operationalName;
    /**
     * Not part of the task's identity; it is passed unchanged to the resolver in run.
     */
    private final ResolveCallback resolveCallback;

    /**
     * Neither argument is checked, so a null name is stored as given; equals and hashCode still
     * work with it because they go through the Objects helpers.
     */
    public ResolvingTask(String operationalName, ResolveCallback resolveCallback) {
        this.operationalName = operationalName;
        this.resolveCallback = resolveCallback;
    }

    @Override
    public boolean equals(Object o) {
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        // Identity shortcut first, then an exact class match rather than instanceof, so an
        // instance of a subclass never equals a plain ResolvingTask.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResolvingTask that = (ResolvingTask) o;
        // The callback is deliberately left out, matching hashCode; two null names compare equal.
        return Objects.equals(operationalName, that.operationalName);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the name in a one-element array, giving 31 + name.hashCode(), or 31
        // when the name is null.
        return Objects.hash(operationalName);
    }


    @Override
    public void run() {
        // run returns nothing, so any resolve outcome reaches the caller only through
        // resolveCallback.
        NsdResolver.getInstance().resolve(operationalName, "_matter._tcp.", 0L, 0L, resolveCallback);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
    }

    @Override
    public String toString() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.pulse();
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        Tracer.pulse();
        Tracer.mark(0);
        // Shows only the quoted name and leaves out the callback; a null name prints as 'null'.
        return "ResolvingTask{" +
                "operationalName='" + operationalName + '\'' +
                '}';
    }
}
