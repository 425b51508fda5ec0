/*
 * What a room card shows: the room's id and name, a hint (its scene and device counts), its cells
 * (scenes and devices), whether more cells exist than show, and how many pages the cells fill.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RoomCardBean implements Serializable, HomeCardDataDiff {
    private String id;
    private String name;
    private String hint;
    private List<RoomCardSubBean> roomCardSubBeans = new ArrayList<>();
    private boolean showMore;
    private int pageSize;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public List<RoomCardSubBean> getRoomCardSubBeans() { return roomCardSubBeans; }
    public void setRoomCardSubBeans(List<RoomCardSubBean> roomCardSubBeans) { this.roomCardSubBeans = new ArrayList<>(roomCardSubBeans); }
    public boolean isShowMore() { return showMore; }
    public void setShowMore(boolean showMore) { this.showMore = showMore; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    /** The names of the fields that differ from the other card's ("name", "hint", "cells", "more"). */
    public List<String> diffList(RoomCardBean other) {
        List<String> diff = new ArrayList<>();
        if (other == null) {
            return diff;
        }
        if (!Objects.equals(name, other.name)) diff.add("name");
        if (!Objects.equals(hint, other.hint)) diff.add("hint");
        if (!Objects.equals(roomCardSubBeans, other.roomCardSubBeans) || pageSize != other.pageSize) diff.add("cells");
        if (showMore != other.showMore) diff.add("more");
        return diff;
    }

    @Override
    public boolean isSameObject(Object other) {
        return other instanceof RoomCardBean && Objects.equals(id, ((RoomCardBean) other).id);
    }

    @Override
    public boolean hasSameContent(Object other) {
        return other instanceof RoomCardBean && diffList((RoomCardBean) other).isEmpty();
    }

    @Override
    public Object diff(Object other) {
        return other instanceof RoomCardBean ? diffList((RoomCardBean) other) : null;
    }
}
