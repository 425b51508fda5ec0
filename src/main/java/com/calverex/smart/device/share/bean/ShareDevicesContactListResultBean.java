/*
 * The cloud's list of contacts that devices can be shared with; each contact (ContactBean) has an
 * account name, the name the home gave the member, and a head picture URL.
 */
package com.calverex.smart.device.share.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareDevicesContactListResultBean {
    private List<ContactBean> list = new ArrayList<>();

    public List<ContactBean> getList() {
        return list;
    }

    public void setList(List<ContactBean> list) {
        this.list = list;
    }

    public static class ContactBean {
        private String username;
        private String memberName;
        private String headPic;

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
    }
}
