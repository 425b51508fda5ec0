/*
 * A chart view manager that reuses TRCTChartsManager and replaces only the name it reports.
 */
package com.calverex.smart.rnplugin.trctchartsmanager;

import unnamed.Tracer;

public class ThingRCTChartsManager extends TRCTChartsManager {
    @Override
    public String getName() {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.step();
        Tracer.mark(0);
        return "TRCTChartsManager";
    }
}
