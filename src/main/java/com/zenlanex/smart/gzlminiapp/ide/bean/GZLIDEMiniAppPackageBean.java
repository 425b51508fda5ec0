/*
 * What the IDE (a debug session) hands the app about the mini app it debugs: its route (with the
 * device or group of a panel), whether it is a device panel, its info (id, name, package urls and
 * what it may reach), its functional pages' package urls, and the key and url of its language
 * data.
 */
package com.zenlanex.smart.gzlminiapp.ide.bean;

import com.zenlanex.smart.gzlminiapp.core.bean.AuthControl;

import java.io.Serializable;

public class GZLIDEMiniAppPackageBean implements Serializable {
    /** The mini app as the IDE describes it. */
    public static class Info implements Serializable {
        public String miniProgramId;
        public String miniProgramName;
        public String codeDownloadUrl;
        public String incCodeDownloadUrl;
        public AuthControl authControlVO = new AuthControl();
    }

    public String route;
    public Info info = new Info();
    public String functionalUrl;
    public String incFunctionalUrl;
    public String langKey;
    public String langUrl;
    private boolean panel;

    public boolean isPanel() {
        return panel;
    }

    public void setPanel(boolean panel) {
        this.panel = panel;
    }

    @Override
    public String toString() {
        return "GZLIDEMiniAppPackageBean{route=" + route + ", miniProgramId=" + info.miniProgramId + ", panel=" + panel + "}";
    }
}
