/*
 * Stand-in for the home SDK's AP query options: Wi-Fi credentials, list size, country code and timeout in seconds.
 */
package com.calverex.smart.home.sdk.bean;

public class ApHandlerBean {
    private String ssid;
    private String password;
    private int size;
    private String ccode;
    private int timeout;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public String getCcode() { return ccode; }
    public void setCcode(String ccode) { this.ccode = ccode; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
}
