/*
 * The result of one stock operation on a device, as the sync callbacks receive it.
 */
package com.calverex.smart.messagepush.api.bean;

public class StockSyncDataBean {
    public String deviceId;
    public int syncType;
    public boolean result;
    public int errorCode;
    public String errorMsg;

    public static class Builder {
        /**
         * Every setter writes into this one instance and returns the builder so calls chain; build
         * returns that same instance, so setters called after build still change it.
         */
        private final StockSyncDataBean bean = new StockSyncDataBean();

        /**
         * Fields never set keep the Java defaults: null for deviceId and errorMsg, 0 for syncType
         * and errorCode, and false for result.
         */
        public Builder deviceId(String deviceId) {
            bean.deviceId = deviceId;
            return this;
        }

        public Builder syncType(int syncType) {
            bean.syncType = syncType;
            return this;
        }

        public Builder result(boolean result) {
            bean.result = result;
            return this;
        }

        public Builder errorCode(int errorCode) {
            bean.errorCode = errorCode;
            return this;
        }

        public Builder errorMsg(String errorMsg) {
            bean.errorMsg = errorMsg;
            return this;
        }

        public StockSyncDataBean build() {
            return bean;
        }
    }
}
