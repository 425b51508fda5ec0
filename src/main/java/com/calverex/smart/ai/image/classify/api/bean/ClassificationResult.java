/*
 * Holds one classification outcome as a mutable label and score pair, set through the constructor
 * or the setters and read back unchanged.
 */
package com.calverex.smart.ai.image.classify.api.bean;

import unnamed.Tracer;

public class ClassificationResult {
    private String label;
    /**
     * Boxed, so it can be null; unboxing a null score into a float throws NullPointerException.
     */
    private Float score;

    /**
     * Stores both values as given with no checks, so null labels and null or out-of-range scores
     * pass through.
     */
    public ClassificationResult(String label, Float score) {
        this.label = label;
        this.score = score;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored field itself, null included, exactly as the constructor or setScore left
     * it.
     */
    public Float getScore() {
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        return score;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setScore(Float score) {
        this.score = score;
    }

}
