/*
 * Extends ProductBean with one extra string, schemaId, which is stored and returned as given.
 * Everything else comes from ProductBean.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.sdk.bean.ProductBean;

import unnamed.Tracer;

public class ProductBeanEx extends ProductBean {
    private String schemaId;

    public String getSchemaId() {
        return schemaId;
    }

    /**
     * The assignment comes after all the Tracer calls, so if one of them throws, schemaId keeps
     * its earlier value. A null argument is stored without any check.
     */
    public void setSchemaId(String schemaId) {
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.mark();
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
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.mark();
        this.schemaId = schemaId;
    }
}
