/*
 * Stand-in for the light-scene SDK's scene record: its id and code, name, scene type, the room
 * (region) it belongs to, whether it is a preset scene, and its actions.
 */
package com.calverex.light.android.scene.bean;

import java.util.List;

public class ThingLightSceneBean {
    private String id;
    private String code;
    private String name;
    private int sceneType;
    private String parentRegionId;
    private boolean presetOrNot;
    private List<ThingLightSceneActionBean> actions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public String getParentRegionId() {
        return parentRegionId;
    }

    public void setParentRegionId(String parentRegionId) {
        this.parentRegionId = parentRegionId;
    }

    public boolean isPresetOrNot() {
        return presetOrNot;
    }

    public void setPresetOrNot(boolean presetOrNot) {
        this.presetOrNot = presetOrNot;
    }

    public List<ThingLightSceneActionBean> getActions() {
        return actions;
    }

    public void setActions(List<ThingLightSceneActionBean> actions) {
        this.actions = actions;
    }
}
