/*
 * One classification of a hand (its handedness): score, index, name and display name.
 */
package com.calverex.smart.handlandmarker.api.bean;

/**
 * Immutable holder of one handedness category: every value is set once in the constructor and read
 * back through accessors named after the fields.
 */
public final class ThingHandCategory {
    /**
     * The score is stored exactly as given, with no range check here.
     */
    private final float score;
    private final int index;
    private final String categoryName;
    private final String displayName;

    public ThingHandCategory(float score, int index, String categoryName, String displayName) {
        this.score = score;
        this.index = index;
        this.categoryName = categoryName;
        this.displayName = displayName;
    }

    public float score() {
        return score;
    }

    public int index() {
        return index;
    }

    public String categoryName() {
        return categoryName;
    }

    public String displayName() {
        return displayName;
    }
}
