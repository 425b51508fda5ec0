/*
 * Stand-in for the device SDK's record of a product's file in the cloud: its product, name,
 * download address and size, its latest version, and whether the copy the app has must be
 * upgraded.
 */
package com.calverex.smart.sdk.bean;

public class ProductCloudFileBean {
    private String productId;
    private String name;
    private String url;
    private long size;
    private String latestVersion;
    private boolean needUpgrade;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }
}
