/*
 * A room's space panel as the cloud returns it: the room, the panel's name and the abilities it
 * lays out, in their order on the page.
 */
package com.calverex.smart.space.api.bean;

import java.util.List;

import unnamed.Ability;

public class SpacePanelBean {
    private long roomId;
    private String name;
    private List<Ability> abilities;

    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Ability> getAbilities() { return abilities; }
    public void setAbilities(List<Ability> abilities) { this.abilities = abilities; }
}
