/*
 * Holds the details of one model record: id, type, version, agent key, zip link, intro text and an
 * encrypt flag, each with a getter and setter. Fields start as null and are set only through the
 * setters, none of which validates or copies its argument. Most accessors also make a fixed series
 * of Tracer.step(0) and Tracer.tick() calls, which take no reference to the bean. Where a field is
 * read or written relative to those calls differs from one accessor to the next.
 */
package com.calverex.smart.model.manager.api.bean;

import androidx.annotation.Keep;

import unnamed.Tracer;

/**
 * The AndroidX Keep annotation stops code shrinking from removing or renaming this class and its
 * members, so the field and method names stay as written. Renaming a field changes that name for
 * any code that looks the field up by name.
 */
@Keep
public class ModelInfoBean {
    /**
     * Boxed rather than primitive, so an unset id is null, not zero.
     */
    private Long id;
    /**
     * The string fields get no trimming, checks or defaults here, so empty and null values pass
     * through unchanged.
     */
    private String modelType;
    private String version;
    private String agentKey;
    private String zipLink;
    private String intro;
    /**
     * Boxed Integer, so it is null until setEncrypt is called. The bean gives its values no
     * meaning and places no range on them.
     */
    private Integer encrypt;

    /**
     * Copies the field into a local before the Tracer calls and returns that copy. The result is
     * therefore the value read when the method began, even if setAgentKey runs on another thread
     * during the calls.
     */
    public String getAgentKey() {
        String agentKey = this.agentKey;
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        return agentKey;
    }

    /**
     * Reads the field only at the return, after every Tracer call, so it returns whatever the
     * field holds at that moment. The result may be null; unboxing it straight into an int, as in
     * int e = getEncrypt(), throws NullPointerException when nothing was set.
     */
    public Integer getEncrypt() {
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        return encrypt;
    }

    /**
     * Plain read of the boxed id. Callers that unbox it to long must handle the null of a new
     * bean.
     */
    public Long getId() {
        return id;
    }

    /**
     * Like getAgentKey, it captures the field first and returns that local, so the Tracer calls
     * that follow cannot change the result.
     */
    public String getIntro() {
        String intro = this.intro;
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        return intro;
    }

    /**
     * Plain read with no Tracer calls. It returns null until setModelType has run.
     */
    public String getModelType() {
        return modelType;
    }

    /**
     * Unlike getAgentKey, getIntro and getZipLink, this reads the field at the return, after all
     * the Tracer calls, not into a local beforehand.
     */
    public String getVersion() {
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        return version;
    }

    /**
     * Captures the field into a local first, then runs the Tracer calls, then returns the captured
     * value. A null from an unset bean is returned as is.
     */
    public String getZipLink() {
        String zipLink = this.zipLink;
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        return zipLink;
    }

    /**
     * Stores the value before any Tracer call, so the field already holds the new key while those
     * calls run. Passing null clears the key.
     */
    public void setAgentKey(String agentKey) {
        this.agentKey = agentKey;
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
    }

    /**
     * The assignment sits in the middle of the Tracer calls, so the field keeps its old value
     * through the first series and holds the new one only for the last few calls.
     */
    public void setEncrypt(Integer encrypt) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        // From here on getEncrypt returns the new value. A null argument is accepted and makes the
        // field unset again.
        this.encrypt = encrypt;
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
    }

    /**
     * As in setEncrypt, the assignment falls between two long series of Tracer calls rather than
     * at either end.
     */
    public void setId(Long id) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        // The id is stored only here, so a reader during the first series of calls still sees the
        // previous id.
        this.id = id;
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
    }

    /**
     * Stores first, then makes the Tracer calls, the same order as setAgentKey.
     */
    public void setIntro(String intro) {
        this.intro = intro;
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
    }

    /**
     * Stores last, after every Tracer call, so getModelType keeps returning the old type until
     * this method has nearly finished.
     */
    public void setModelType(String modelType) {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        this.modelType = modelType;
    }

    /**
     * The only setter with no Tracer calls; it simply assigns the field, null included.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Like setModelType, it makes all its Tracer calls before the single assignment, so the new
     * link becomes visible only at the end.
     */
    public void setZipLink(String zipLink) {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        this.zipLink = zipLink;
    }
}
