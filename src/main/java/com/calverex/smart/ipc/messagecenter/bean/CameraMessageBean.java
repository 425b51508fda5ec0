/*
 * One message of a camera's message center: its id, time and code, its attached pictures and
 * videos (one per lens for a multi-lens camera), its cloud video files, and the extend params that
 * carry lens and multi-camera details.
 */
package com.calverex.smart.ipc.messagecenter.bean;

import java.util.Map;

public class CameraMessageBean {
    private String id;
    private long time;
    private String msgCode;
    private String attachPics;
    private String[] attachPicList;
    private String[] attachVideos;
    private String cloudVideoFiles;
    private Map<String, Object> extendParams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String[] getAttachPicList() {
        return attachPicList;
    }

    public void setAttachPicList(String[] attachPicList) {
        this.attachPicList = attachPicList;
    }

    public String[] getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String[] attachVideos) {
        this.attachVideos = attachVideos;
    }

    public String getCloudVideoFiles() {
        return cloudVideoFiles;
    }

    public void setCloudVideoFiles(String cloudVideoFiles) {
        this.cloudVideoFiles = cloudVideoFiles;
    }

    public Map<String, Object> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(Map<String, Object> extendParams) {
        this.extendParams = extendParams;
    }
}
