/*
 * Carries a set of connection settings as a mutable bean: the credential strings username,
 * password, token and LocalKey, a client trace id, an extra config string, a skills string, a LAN
 * flag and an int preConnect value. Callers fill it through setters and read it back through
 * getters. No method checks, converts or combines values, so each getter returns exactly the last
 * value its setter stored, or the Java default (null, false or 0) if none was set. Many accessors
 * also call the static Tracer.mark and Tracer.markLevel(0) before or after touching their field.
 * Those calls take no argument from this object, so the stored values never depend on them. The
 * fields are neither volatile nor guarded by locks, so a write made on one thread is only
 * guaranteed visible on another through outside synchronization.
 */
package com.calverex.smart.camera.bean;

import androidx.annotation.Keep;

import unnamed.Tracer;

@Keep
public class ThingConnectionParams {
    /**
     * Capitalized, unlike the other fields. setLocalKey and getLocalKey are its only accessors.
     * The setter assigns it without this. because the parameter localKey differs from the field
     * only in case, so the two names never clash.
     */
    private String LocalKey;
    /**
     * Stored and returned unchanged. Nothing in this class creates or checks a value for it, so it
     * stays null until setClientTraceId is called.
     */
    private String clientTraceId;
    private String extConfig;
    /**
     * Defaults to false. It is read through isLan() and written through setLan; there is no
     * setIsLan method.
     */
    private boolean isLan;
    private String password;
    /**
     * An int, not a boolean, even though its getter is named isPreConnect. Any int is stored, so
     * the meaning of each value is left entirely to callers, and an instance that was never set
     * reads 0.
     */
    private int preConnect;
    /**
     * Kept as one opaque String. Nothing here splits or parses it.
     */
    private String skills;
    /**
     * Only setToken writes this field, and only after that setter's Tracer calls have all
     * returned.
     */
    private String token;
    private String username;

    /**
     * One of the few accessors with no Tracer calls. It returns the field directly, which is null
     * when setUsername was never called.
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * Stores the new reference first and only then runs the Tracer calls. The field therefore
     * already holds the new username even if one of those calls throws.
     */
    public void setUsername(String username) {
        this.username = username;
        // None of the calls below reads or writes a field of this object, so they do not change
        // what getUsername returns.
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * The result is the value captured into a local partway through the Tracer calls, not a fresh
     * read of the field at the return. It is whatever the field held at that moment, null if
     * unset.
     */
    public String getPassword() {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        // Snapshot taken between the two runs of Tracer calls. A write to password by another
        // thread after this point does not change what this call returns.
        String password = this.password;
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        return password;
    }

    /**
     * Plain assignment with no Tracer calls. null is accepted and is later returned as-is by
     * getPassword.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Assigns before the Tracer calls, as setUsername does. An exception from one of those calls
     * leaves the new flag already stored.
     */
    public void setLan(boolean isLan) {
        this.isLan = isLan;
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
    }

    /**
     * Unlike getPassword, reads the field in the return statement itself, after every Tracer call
     * has run. The result is the flag as it stands when those calls finish, and false if setLan
     * was never called.
     */
    public boolean isLan() {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        return this.isLan;
    }

    /**
     * No range check. Zero and negative values are stored as given; for example, setPreConnect(-1)
     * makes isPreConnect() return -1.
     */
    public void setPreConnect(int preConnect) {
        this.preConnect = preConnect;
    }

    /**
     * Returns an int despite the is prefix, so Java will not accept it directly as an if
     * condition. Callers must compare it with the value they expect.
     */
    public int isPreConnect() {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        // The value returned is read here into a local, in the middle of the Tracer calls. Later
        // Tracer calls cannot alter it, and neither can a concurrent write.
        int preConnect = this.preConnect;
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        return preConnect;
    }

    /**
     * Plain assignment with no Tracer calls or checks. A null or empty string is stored and later
     * returned unchanged.
     */
    public void setSkills(String skills) {
        this.skills = skills;
    }

    /**
     * Reads the field only at the return, after all the Tracer calls. The result is null when
     * setSkills was never called.
     */
    public String getSkills() {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        return this.skills;
    }

    /**
     * Assigns before the Tracer calls. If a later call throws, the new key is already in place.
     */
    public void setLocalKey(String localKey) {
        LocalKey = localKey;
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Like getPassword and getToken, captures the field into a local between two runs of Tracer
     * calls and returns that local, not a fresh read.
     */
    public String getLocalKey() {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        // Snapshot of LocalKey. Everything after this point only calls Tracer and then returns
        // this local.
        String localKey = this.LocalKey;
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        return localKey;
    }

    /**
     * A direct read with no Tracer calls. It pairs with setExtConfig, which stores its value
     * before running its own calls.
     */
    public String getExtConfig() {
        return this.extConfig;
    }

    /**
     * Returns the token as read partway through the Tracer calls. Because setToken writes only
     * after its own calls, a getToken running at the same time may still see the previous token.
     */
    public String getToken() {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        // The single read of token in this method. The returned local is not touched again.
        String token = this.token;
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        return token;
    }

    /**
     * Runs all the Tracer calls before assigning, the reverse of most other setters. Until they
     * finish, getToken still returns the previous token, and if one of them throws, the token is
     * left unchanged.
     */
    public void setToken(String token) {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        // The only write to token in the class. Placed last, it happens only after every call
        // above has returned normally.
        this.token = token;
    }

    /**
     * Reads the field before any Tracer call, so the value returned is the one present at entry to
     * this method.
     */
    public String getClientTraceId() {
        String clientTraceId = this.clientTraceId;
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        return clientTraceId;
    }

    /**
     * Stores first, then runs the Tracer calls. No format or uniqueness check is made, so repeated
     * or empty ids are kept as given.
     */
    public void setClientTraceId(String clientTraceId) {
        this.clientTraceId = clientTraceId;
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
    }

    /**
     * Stores before the Tracer calls, as setUsername does. Nothing in this class parses or
     * validates the string, so a null or malformed config is held and returned by getExtConfig
     * exactly as passed.
     */
    public void setExtConfig(String extConfig) {
        this.extConfig = extConfig;
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
    }
}
