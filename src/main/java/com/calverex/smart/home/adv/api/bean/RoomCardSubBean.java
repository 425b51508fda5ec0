/*
 * One cell of a room card: a device of the room, or one of its scenes (a scene takes two cells).
 * A scene keeps its rule's kind, so the light-scene kinds can be told apart.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A cell is made by one of the two simplify factories. equals compares all seven fields, while
 * hashCode uses only four of them, and equal cells still hash alike.
 */
public class RoomCardSubBean implements Serializable {
    /**
     * Cell kinds: devices use 0, and scenes carry whatever kind their SceneRuleInRoomBean gives (1
     * to 4 here).
     */
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_SCENE = 1;
    public static final int TYPE_LIGHT_SCENE = 2;
    public static final int TYPE_LIGHT_SCENE_OPEN = 3;
    public static final int TYPE_LIGHT_SCENE_CLOSE = 4;

    private int type;
    private String id;
    private String ruleName;
    private String icon;
    private String background;
    /**
     * Boxed Boolean, so null means unknown. Neither factory sets it, so a fresh cell compares as
     * null here.
     */
    private Boolean hasTimer;
    private HomeItemUIBean device;

    /**
     * The device must not be null, because its getId() is read at once. The cell's id then matches
     * the device's id.
     */
    public static RoomCardSubBean simplify(HomeItemUIBean device) {
        RoomCardSubBean bean = new RoomCardSubBean();
        bean.type = TYPE_DEVICE;
        bean.id = device.getId();
        bean.device = device;
        return bean;
    }

    /**
     * Copies the scene's type unchanged, so any int the cloud sends ends up here. device and
     * hasTimer stay null for a scene cell.
     */
    public static RoomCardSubBean simplify(SceneRuleInRoomBean scene) {
        RoomCardSubBean bean = new RoomCardSubBean();
        bean.type = scene.getType();
        bean.id = scene.getId();
        bean.ruleName = scene.getName();
        bean.icon = scene.getIcon();
        bean.background = scene.getBackground();
        return bean;
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRuleName() { return ruleName; }
    public void setRuleName(String ruleName) { this.ruleName = ruleName; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public Boolean getHasTimer() { return hasTimer; }
    public void setHasTimer(Boolean hasTimer) { this.hasTimer = hasTimer; }
    public HomeItemUIBean getDevice() { return device; }
    public void setDevice(HomeItemUIBean device) { this.device = device; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoomCardSubBean)) return false;
        RoomCardSubBean other = (RoomCardSubBean) o;
        // device is compared through HomeItemUIBean's own equals, so two cells differ whenever
        // their devices are not equal.
        return type == other.type && Objects.equals(id, other.id) && Objects.equals(ruleName, other.ruleName)
                && Objects.equals(icon, other.icon) && Objects.equals(background, other.background)
                && Objects.equals(hasTimer, other.hasTimer) && Objects.equals(device, other.device);
    }

    @Override
    public int hashCode() {
        // Leaves out background, hasTimer and device. For example, two cells that differ only in
        // background are unequal but share a hash.
        return Objects.hash(type, id, ruleName, icon);
    }
}
