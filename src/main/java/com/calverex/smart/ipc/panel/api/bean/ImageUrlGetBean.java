/*
 * The cloud's signature for one file upload: where to send the file (URL and headers), the key to
 * encrypt it with, and the bucket and path under which the cloud then keeps it.
 */
package com.calverex.smart.ipc.panel.api.bean;

import java.util.Map;

public class ImageUrlGetBean {
    private String url;
    private String secretKey;
    private Map<String, String> headers;
    private String bucket;
    private String filePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
