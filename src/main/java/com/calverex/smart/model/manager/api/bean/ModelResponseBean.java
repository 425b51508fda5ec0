/*
 * An AI model as the model manager hands it over: the agent key it was asked for, its version,
 * its encryption flag, the main model data and any extra files by name.
 */
package com.calverex.smart.model.manager.api.bean;

import java.nio.ByteBuffer;
import java.util.Map;

public class ModelResponseBean {
    private String agentKey;
    private String version;
    private int encrypt;
    private ByteBuffer model;
    private Map<String, ByteBuffer> fileList;

    public String getAgentKey() { return agentKey; }
    public void setAgentKey(String agentKey) { this.agentKey = agentKey; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getEncrypt() { return encrypt; }
    public void setEncrypt(int encrypt) { this.encrypt = encrypt; }
    public ByteBuffer getModel() { return model; }
    public void setModel(ByteBuffer model) { this.model = model; }
    public Map<String, ByteBuffer> getFileList() { return fileList; }
    public void setFileList(Map<String, ByteBuffer> fileList) { this.fileList = fileList; }
}
