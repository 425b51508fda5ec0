/*
 * Stand-in for the pairing SDK's request to a device over its TLS channel: request kind and data.
 */
package com.calverex.smart.config.bean;

public class ApTcpBean<T> {
    private String reqType;
    private T data;

    public String getReqType() { return reqType; }
    public void setReqType(String reqType) { this.reqType = reqType; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
