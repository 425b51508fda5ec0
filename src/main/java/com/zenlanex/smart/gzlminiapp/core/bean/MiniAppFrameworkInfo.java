/*
 * The script framework (JSSDK) a mini app runs on: its version, its release status (0 trial,
 * 1 gray, 3 product) and its random number, which is "local" for a framework loaded from this
 * machine.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

public class MiniAppFrameworkInfo {
    private String jssdkVersion;
    private int versionStatus;
    private String randomNumber;

    public String getJssdkVersion() {
        return jssdkVersion;
    }

    public void setJssdkVersion(String jssdkVersion) {
        this.jssdkVersion = jssdkVersion;
    }

    public int getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(int versionStatus) {
        this.versionStatus = versionStatus;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }
}
