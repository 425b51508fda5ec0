/*
 * Holds a device id together with a file's info and status models. All three are set once in the
 * constructor and are only read afterwards. The class is Serializable, and @Keep keeps shrinkers
 * from renaming or removing it.
 */
package com.calverex.smart.earphone.enhance.utils;

import androidx.annotation.Keep;

import com.calverex.smart.sdk.device.filetrans.FileInfoModel;
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo;

import java.io.Serializable;

@Keep
public class FileTransformData implements Serializable {
    private String devId;
    private FileInfoModel fileInfo;
    private FileStatusInfo fileStatusInfo;

    public FileTransformData(String devId, FileInfoModel fileInfo, FileStatusInfo fileStatusInfo){
        this.devId = devId;
        this.fileInfo = fileInfo;
        this.fileStatusInfo = fileStatusInfo;
    }

    public String getDevId() {
        return devId;
    }

    public FileInfoModel getFileInfo() {
        return fileInfo;
    }

    public FileStatusInfo getFileStatusInfo() {
        return fileStatusInfo;
    }

}
