/*
 * One advertisement from the cloud's ad list: its id, the page position and kind it is for
 * (banner, dialog or splash), its title, image, the link a tap opens, and the window
 * [startTime, endTime] in epoch milliseconds in which it may show.
 */
package com.calverex.smart.advertisement.api.bean;

public class ADBannerBean {
    private int id;
    private String position;
    private String type;
    private String title;
    private String image;
    private String url;
    private long startTime;
    private long endTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
