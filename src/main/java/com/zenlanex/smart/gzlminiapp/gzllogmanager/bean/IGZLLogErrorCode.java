/*
 * A mini-app log error code: the module it belongs to, its code and message, and whether it is
 * also reported as a statistics event.
 */
package com.zenlanex.smart.gzlminiapp.gzllogmanager.bean;

public interface IGZLLogErrorCode {
    String getModule();

    int getCode();

    String getMsg();

    boolean getEvent();
}
