/*
 * Plain data holder for a group: a boxed id that may be null, a name, owner id, uid and a sharing
 * flag, each with a getter and setter.
 */
package com.calverex.smart.commonbiz.shortcut.device.domain.model;

import androidx.annotation.Keep;

@Keep
public class GroupBean {

    private Long id;

    private String name;

    private String ownerId;

    /**
     * Its getter is isSharing() and its setter setSharing(), following the boolean naming form
     * rather than the field name.
     */
    private boolean isSharing;

    private String uid;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSharing() {
        return isSharing;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
