/*
 * A scene that the scene module recommends to the home (not yet one of its own scenes): its
 * recommendation id and its name.
 */
package com.calverex.smart.scene.model;

public class RecommendScene {
    private String recommendId;
    private String name;

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
