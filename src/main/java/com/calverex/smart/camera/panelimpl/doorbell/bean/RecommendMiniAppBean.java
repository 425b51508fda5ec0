/*
 * A recommendation pushed to a camera's screens: its materials (the banner and sheet entries,
 * each a title with colour and background, and the page it opens) and the recommend code and
 * content kinds that its reports carry.
 */
package com.calverex.smart.camera.panelimpl.doorbell.bean;

import java.util.List;

public class RecommendMiniAppBean {

    public static class Material {
        private String title;
        private String titleColor;
        private String backgroundUrl;
        private String absolutePath;
        /** 1: an H5 page; 0, 2, 6: a mini-app. */
        private Integer accessType;
        /** Whether the entry is a pushed notice (it opens its page) rather than a local one. */
        private boolean atopNotification = true;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public String getAbsolutePath() {
            return absolutePath;
        }

        public void setAbsolutePath(String absolutePath) {
            this.absolutePath = absolutePath;
        }

        public Integer getAccessType() {
            return accessType;
        }

        public void setAccessType(Integer accessType) {
            this.accessType = accessType;
        }

        public boolean isAtopNotification() {
            return atopNotification;
        }

        public void setAtopNotification(boolean atopNotification) {
            this.atopNotification = atopNotification;
        }
    }

    public static class Recommend {
        private String recommendCode;
        private Integer contentForm;
        private Integer contentType;
        private List<Material> materialList;

        public String getRecommendCode() {
            return recommendCode;
        }

        public void setRecommendCode(String recommendCode) {
            this.recommendCode = recommendCode;
        }

        public Integer getContentForm() {
            return contentForm;
        }

        public void setContentForm(Integer contentForm) {
            this.contentForm = contentForm;
        }

        public Integer getContentType() {
            return contentType;
        }

        public void setContentType(Integer contentType) {
            this.contentType = contentType;
        }

        public List<Material> getMaterialList() {
            return materialList;
        }

        public void setMaterialList(List<Material> materialList) {
            this.materialList = materialList;
        }
    }
}
