/*
 * The cover picture of a base station's sub-device as the cloud lists it: the device, how the
 * picture is encoded (1: encrypted, its key then set in encryption).
 */
package com.calverex.smart.ipc.station.bean;

public class SubDeviceCoverBean {
    private String devId;
    private int decodeType;
    private EncryptionBean encryption;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public int getDecodeType() { return decodeType; }
    public void setDecodeType(int decodeType) { this.decodeType = decodeType; }
    public EncryptionBean getEncryption() { return encryption; }
    public void setEncryption(EncryptionBean encryption) { this.encryption = encryption; }

    /** The key that decrypts an encrypted cover. */
    public static class EncryptionBean {
        private String key;

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
    }
}
