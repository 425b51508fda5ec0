/*
 * Stand-in for the pairing SDK's device setup-state report: kind (1 = answer to a query), stage and status.
 */
package com.calverex.smart.config.bean;

public class ApResultStateBean {
    public int type;
    public int stage;
    public int status;
}
