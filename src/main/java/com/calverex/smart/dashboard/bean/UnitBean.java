/*
 * A plain data holder for a title and a string-to-string map, set and read through accessors with
 * no validation, so either field can be null until it is set. The map is kept and handed back by
 * reference: setMap stores the caller's instance and getMap returns that same object, so changes
 * made through either side are seen by both. getTitle and setMap interleave many Tracer.enter and
 * Tracer.step(0) calls with their field access, while getMap and setTitle touch only the field. No
 * call order is required beyond setting a value before expecting it back.
 */
package com.calverex.smart.dashboard.bean;

import java.util.Map;

import unnamed.Tracer;

public class UnitBean {
    /**
     * Null until setMap is called; no copy is made, so entries added or removed by anyone holding
     * the same map change what getMap returns.
     */
    private Map<String, String> map;
    private String title;
    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Reads the field once into a local that shadows it, then returns that local; whatever the
     * Tracer calls after the read do, they cannot change the value returned.
     */
    public String getTitle() {
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        String title = this.title;
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        return title;
    }

    /**
     * The field is assigned before any Tracer call, so if one of those calls throws, the new map
     * is already stored.
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.enter();
        Tracer.step(0);
    }

    /**
     * Plain assignment with no Tracer calls; passing null clears the title.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
