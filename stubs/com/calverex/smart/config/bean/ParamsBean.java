/*
 * Stand-in for the pairing SDK's AP setup parameters: Wi-Fi credentials, token, country code, security configs by level and the listener.
 */
package com.calverex.smart.config.bean;

import com.calverex.smart.interior.hardware.IApActivatorConfigListener;

import java.util.Map;

public class ParamsBean {
    private String ssid;
    private String pwd;
    private String token;
    private String ccode;
    private Map<String, Object> securityConfig;
    private IApActivatorConfigListener listener;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getCcode() { return ccode; }
    public void setCcode(String ccode) { this.ccode = ccode; }
    public Map<String, Object> getSecurityConfig() { return securityConfig; }
    public void setSecurityConfig(Map<String, Object> securityConfig) { this.securityConfig = securityConfig; }
    public IApActivatorConfigListener getListener() { return listener; }
    public void setListener(IApActivatorConfigListener listener) { this.listener = listener; }
}
