/*
 * Stand-in for MediaPipe Tasks (no registry serves it here): a classification's score, index and names.
 */
package com.google.mediapipe.tasks.components.containers;

/**
 * Unlike MediaPipe's Category, which compares by value, this stub defines no equals or hashCode,
 * so two categories with the same fields are unequal.
 */
public final class Category {
    private final float score;
    private final int index;
    private final String categoryName;
    private final String displayName;

    private Category(float score, int index, String categoryName, String displayName) {
        this.score = score;
        this.index = index;
        this.categoryName = categoryName;
        this.displayName = displayName;
    }

    public static Category create(float score, int index, String categoryName, String displayName) {
        return new Category(score, index, categoryName, displayName);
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
