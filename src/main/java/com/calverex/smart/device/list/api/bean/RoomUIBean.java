/*
 * A room of the current home: id, name, the relation (home) it belongs to and its order.
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;

public class RoomUIBean implements IRoomUIBean, Serializable {
    private long id;
    private String name;
    private String relationId;
    private int sort;

    @Override
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    @Override
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRelationId() { return relationId; }
    public void setRelationId(String relationId) { this.relationId = relationId; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
}
