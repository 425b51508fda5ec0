/*
 * Stand-in for the pairing SDK's gateway abilities bean: the gateway's id, whether it takes
 * sub-devices by itself (auto relation), and how many sub-devices of each kind it can take.
 */
package com.calverex.smart.activator.core.kit.bean;

public class GatewayPropertyBean {
    private String gwId;
    private boolean gwAutoRelation;
    private SubMaximum subMaximum;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public boolean isGwAutoRelation() {
        return gwAutoRelation;
    }

    public void setGwAutoRelation(boolean gwAutoRelation) {
        this.gwAutoRelation = gwAutoRelation;
    }

    public SubMaximum getSubMaximum() {
        return subMaximum;
    }

    public void setSubMaximum(SubMaximum subMaximum) {
        this.subMaximum = subMaximum;
    }

    /** The most sub-devices the gateway takes: blu, over Bluetooth. */
    public static class SubMaximum {
        private int blu;

        public int getBlu() {
            return blu;
        }

        public void setBlu(int blu) {
            this.blu = blu;
        }
    }
}
