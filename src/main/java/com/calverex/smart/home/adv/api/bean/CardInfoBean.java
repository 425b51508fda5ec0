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
    private String desc;
    private String miniprogramDetail;
    private String taskInfo;
    private PanelDeviceBean panelDeviceInfo;
    private List<DeviceDpDataCardBean> dataPointList;
    private EmptyCardInfo emptyInfo;

    public String getCode() { return code; }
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
