/*
 * A marketing popup put off for later, with the time it was put off (epoch milliseconds).
 */
package com.calverex.smart.advertisement.api.bean;

public class DeferDialogEntry {
    private long savedAt;
    private AdvertisementBean bean;

    public long getSavedAt() { return savedAt; }
    public void setSavedAt(long savedAt) { this.savedAt = savedAt; }
    public AdvertisementBean getBean() { return bean; }
    public void setBean(AdvertisementBean bean) { this.bean = bean; }
}
