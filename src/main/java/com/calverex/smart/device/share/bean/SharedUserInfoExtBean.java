/*
 * One user that a device is shared with, as the cloud lists them: account name, the name the home
 * gave the member, head picture URL, and the share's mode (0: permanent, else limited in time)
 * with its end time in milliseconds.
 */
package com.calverex.smart.device.share.bean;

public class SharedUserInfoExtBean {
    private String username;
    private String memberName = "";
    private String headPic;
    private int shareMode;
    private long endTime;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getShareMode() {
        return shareMode;
    }

    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
