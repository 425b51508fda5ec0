/*
 * Abstract IDevListener that adds an ownId holder and an onAdded callback; subclasses implement
 * onAdded and the interface's methods.
 */
package com.calverex.smart.sdk.api;

public abstract class IDevActiveAddListener implements IDevListener{

    private String ownId;

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    /**
     * 添加时回调
     *
     * @param homeId 添加到的家庭id
     */
    public abstract void onAdded(String homeId);


}
