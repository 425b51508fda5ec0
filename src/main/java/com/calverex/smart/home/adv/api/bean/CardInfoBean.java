/*
 * The details a card carries from the cloud: its content code and texts, the mini program and
 * task it shows, the panel device it switches, the data points it lists, and the empty card's form.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean;

import java.io.Serializable;
import java.util.List;

public class CardInfoBean implements Serializable {
    private String code;
    private int entranceType;
    private String link;
    private String pid;
    private Object uiinfo;
    private long i18nTime;
    private String desc;
    private String miniprogramDetail;
    private String taskInfo;
    private PanelDeviceBean panelDeviceInfo;
    private List<DeviceDpDataCardBean> dataPointList;
    private EmptyCardInfo emptyInfo;

    public String getCode() { return code; }
    /** How a tap opens the card: 0 a URL, 1 the product's universal panel, 2 or 3 a URL with the home id. */
    public int getEntranceType() { return entranceType; }
    public void setEntranceType(int entranceType) { this.entranceType = entranceType; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public Object getUiinfo() { return uiinfo; }
    public void setUiinfo(Object uiinfo) { this.uiinfo = uiinfo; }
    public long getI18nTime() { return i18nTime; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
    public void setCode(String code) { this.code = code; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getMiniprogramDetail() { return miniprogramDetail; }
    public void setMiniprogramDetail(String miniprogramDetail) { this.miniprogramDetail = miniprogramDetail; }
    public String getTaskInfo() { return taskInfo; }
    public void setTaskInfo(String taskInfo) { this.taskInfo = taskInfo; }
    public PanelDeviceBean getPanelDeviceInfo() { return panelDeviceInfo; }
    public void setPanelDeviceInfo(PanelDeviceBean panelDeviceInfo) { this.panelDeviceInfo = panelDeviceInfo; }
    public List<DeviceDpDataCardBean> getDataPointList() { return dataPointList; }
    public void setDataPointList(List<DeviceDpDataCardBean> dataPointList) { this.dataPointList = dataPointList; }
    public EmptyCardInfo getEmptyInfo() { return emptyInfo; }
    public void setEmptyInfo(EmptyCardInfo emptyInfo) { this.emptyInfo = emptyInfo; }
}
