/*
 * Stand-in for the light-scene SDK's scene action: the light device or light group it drives
 * (entityId, entityName), the kind of executor ("lightDevice" or "lightGroup"), and the data
 * point values it sets (executorProperty, code to value).
 */
package com.calverex.light.android.scene.bean;

import java.util.Map;

public class ThingLightSceneActionBean {
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private Map<String, Object> executorProperty;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }
}
