/*
 * A marketing popup from the cloud: its id, when it may show (start and end time in epoch
 * milliseconds) and its template settings, of which the page it shows on is read here.
 */
package com.calverex.smart.advertisement.api.bean;

public class AdvertisementBean {
    private int id;
    private long startTime;
    private long endTime;
    private TemplateConfig templateConfig;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public TemplateConfig getTemplateConfig() { return templateConfig; }
    public void setTemplateConfig(TemplateConfig templateConfig) { this.templateConfig = templateConfig; }

    /** The popup template's settings: the page that shows it. */
    public static class TemplateConfig {
        private String showPage;

        public String getShowPage() { return showPage; }
        public void setShowPage(String showPage) { this.showPage = showPage; }
    }
}
