/*
 * Stand-in for the home SDK's room record with its scenes, as the cloud sends it: the scenes
 * (rules) shown in the room, each with its id, name, icon, background colour and whether it has
 * a timer, and the room's settings (roomConfigInfo): the cameras bound to its video card
 * (room_video_dev, a JSON array of device ids) and whether the card shows (isShowVideo).
 */
package com.calverex.smart.home.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class RoomInfoBean implements Serializable {
    private List<SceneInRoom> ruleList;
    private RoomConfigInfo roomConfigInfo;

    public RoomConfigInfo getRoomConfigInfo() {
        return roomConfigInfo;
    }

    public void setRoomConfigInfo(RoomConfigInfo roomConfigInfo) {
        this.roomConfigInfo = roomConfigInfo;
    }

    public static class RoomConfigInfo implements Serializable {
        public RoomConfig roomConfig;
    }

    public static class RoomConfig implements Serializable {
        public String room_video_dev;
        public Boolean isShowVideo;
    }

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
