/*
 * Stand-in for the home SDK's room record with its scenes, as the cloud sends it: the scenes
 * (rules) shown in the room, each with its id, name, icon, background colour and whether it has
 * a timer.
 */
package com.calverex.smart.home.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class RoomInfoBean implements Serializable {
    private List<SceneInRoom> ruleList;

    public List<SceneInRoom> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<SceneInRoom> ruleList) {
        this.ruleList = ruleList;
    }

    public static class SceneInRoom implements Serializable {
        private String ruleId;
        private String ruleName;
        private String icon;
        private String backgroundColor;
        private Boolean hasTimer;

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public Boolean getHasTimer() {
            return hasTimer;
        }

        public void setHasTimer(Boolean hasTimer) {
            this.hasTimer = hasTimer;
        }
    }
}
