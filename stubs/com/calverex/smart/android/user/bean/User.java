/*
 * Stand-in for the account SDK's signed-in user: ids, name, picture and mobile number, the account's domain
 * (region and image host) and its extra settings (extras).
 */
package com.calverex.smart.android.user.bean;

import java.util.Map;

public class User {
    private String uid;
    private String username;
    private String headPic;
    private String mobile;
    private String partnerIdentity;
    private Domain domain;
    private Map<String, Object> extras;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPartnerIdentity() {
        return partnerIdentity;
    }

    public void setPartnerIdentity(String partnerIdentity) {
        this.partnerIdentity = partnerIdentity;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
