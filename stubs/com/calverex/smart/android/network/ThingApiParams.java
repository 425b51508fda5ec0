/*
 * Stand-in for the cloud SDK's request parameters: one cloud API call, named by its api name and
 * version, with the values it posts, the home (gid) it is about, and whether it needs a signed-in
 * session. Business sends it.
 */
package com.calverex.smart.android.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class ThingApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new LinkedHashMap<>();
    private boolean sessionRequire;
    private long gid;

    public ThingApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }
}
