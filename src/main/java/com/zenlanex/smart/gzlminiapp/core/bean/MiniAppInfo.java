/*
 * What the cloud says about one mini app release: its id and name, version and version type
 * (1 develop, 2 review, 3 release, 100 IDE), whether it is an experience build, how it is entered
 * (devType 1 default, 2 business, 3 device panel), its icon, channel and package URLs, and whether
 * its network calls skip the domain checks; what it may reach (authControlVO), how the IDE runs
 * it, its functional pages and its widget.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * A plain holder with no constructor and no checks: every field starts at the Java default (null,
 * 0 or false) until a setter stores a value, and each getter returns the stored reference itself,
 * so the nested beans are shared with whoever reads them rather than copied.
 */
public class MiniAppInfo {
    /**
     * Null until set. Its lists are public fields, so a change made through the instance returned
     * by the getter shows up here as well.
     */
    private AuthControl authControlVO;
    private MiniAppIDEInfoBean miniAppIDEInfoBean;
    /**
     * The functional pages' and the widget's package URLs live in these nested beans, separate
     * from this release's own codeDownloadUrl and incCodeDownloadUrl.
     */
    private FunctionalInfoBean functionalInfoVO;
    private MiniWidgetInfo widgetInfoVO;
    private String miniProgramId;
    private String miniProgramName;
    /**
     * Kept as a String exactly as given; nothing here parses or compares it.
     */
    private String versionCode;
    /**
     * Starts at 0, which is none of the version types listed above, so an unset bean carries no
     * version type.
     */
    private int versionType;
    /**
     * An int rather than a boolean, and 0 until set.
     */
    private int experienceState;
    /**
     * Also starts at 0, which is outside the three listed entry kinds.
     */
    private int devType;
    private String icon;
    private String channelId;
    private String codeDownloadUrl;
    private String incCodeDownloadUrl;
    /**
     * False until set, which means the network calls do not skip the domain checks.
     */
    private boolean skipNetworkSafeCheck;

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramName() {
        return miniProgramName;
    }

    public void setMiniProgramName(String miniProgramName) {
        this.miniProgramName = miniProgramName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public int getExperienceState() {
        return experienceState;
    }

    public void setExperienceState(int experienceState) {
        this.experienceState = experienceState;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCodeDownloadUrl() {
        return codeDownloadUrl;
    }

    public void setCodeDownloadUrl(String codeDownloadUrl) {
        this.codeDownloadUrl = codeDownloadUrl;
    }

    public String getIncCodeDownloadUrl() {
        return incCodeDownloadUrl;
    }

    public void setIncCodeDownloadUrl(String incCodeDownloadUrl) {
        this.incCodeDownloadUrl = incCodeDownloadUrl;
    }

    public boolean isSkipNetworkSafeCheck() {
        return skipNetworkSafeCheck;
    }

    public void setSkipNetworkSafeCheck(boolean skipNetworkSafeCheck) {
        this.skipNetworkSafeCheck = skipNetworkSafeCheck;
    }

    public AuthControl getAuthControlVO() {
        return authControlVO;
    }

    /**
     * Stores null as readily as a value, so readers of the getter must check for null.
     */
    public void setAuthControlVO(AuthControl authControlVO) {
        this.authControlVO = authControlVO;
    }

    public MiniAppIDEInfoBean getMiniAppIDEInfoBean() {
        return miniAppIDEInfoBean;
    }

    public void setMiniAppIDEInfoBean(MiniAppIDEInfoBean miniAppIDEInfoBean) {
        this.miniAppIDEInfoBean = miniAppIDEInfoBean;
    }

    public FunctionalInfoBean getFunctionalInfoVO() {
        return functionalInfoVO;
    }

    public void setFunctionalInfoVO(FunctionalInfoBean functionalInfoVO) {
        this.functionalInfoVO = functionalInfoVO;
    }

    public MiniWidgetInfo getWidgetInfoVO() {
        return widgetInfoVO;
    }

    public void setWidgetInfoVO(MiniWidgetInfo widgetInfoVO) {
        this.widgetInfoVO = widgetInfoVO;
    }
}
