/*
 * One pushed recommendation result: the recommendation and the mini-app that it leads to.
 */
package com.calverex.smart.camera.panelimpl.doorbell.bean;

/**
 * A plain bean that fastjson fills from each entry of the cloud's "list" array in
 * PushRecommendCache.
 */
public class SmartRecommendResultVO {
    private RecommendMiniAppBean.Recommend recommend;
    /**
     * PushRecommendCache takes fullLink from here as its pending link; when several results carry
     * one, the last in the list wins.
     */
    private TargetMiniAppInfo targetMiniAppInfo;

    public RecommendMiniAppBean.Recommend getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendMiniAppBean.Recommend recommend) {
        this.recommend = recommend;
    }

    public TargetMiniAppInfo getTargetMiniAppInfo() {
        return targetMiniAppInfo;
    }

    public void setTargetMiniAppInfo(TargetMiniAppInfo targetMiniAppInfo) {
        this.targetMiniAppInfo = targetMiniAppInfo;
    }

    public static class TargetMiniAppInfo {
        private String fullLink;

        public String getFullLink() {
            return fullLink;
        }

        public void setFullLink(String fullLink) {
            this.fullLink = fullLink;
        }
    }
}
