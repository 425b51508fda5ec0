/*
 * Holds the settings for one cloud download as a mutable bean: seven nullable strings, an int
 * rotation and two long times, each with its own getter and setter. Nothing here checks, parses or
 * links one field to another, so callers fill in the fields they need, in any order, and later
 * read them back as given. Most accessors also call Tracer.mark() and Tracer.checkpoint(0) before
 * and after the field access. Where the read or write sits among those calls decides which field
 * value a getter returns and whether a setter has already stored its argument if one of those
 * calls throws. The fields are neither volatile nor guarded by a lock, so threads that share one
 * instance need their own synchronization to see each other's writes.
 */
package com.calverex.smart.android.camera.sdk.bean;

import androidx.annotation.Keep;

import unnamed.Tracer;

@Keep
public class CloudDownloadParams {
    /**
     * Starts as null and is stored exactly as passed to setAiFrameFileName. Its getter returns it
     * directly with no Tracer calls.
     */
    private String aiFrameFileName;

    /**
     * Starts as null. It is read partway through getAiThumbnailFileName, not at the start or the
     * end.
     */
    private String aiThumbnailFileName;

    /**
     * Stored as the caller's String reference. Strings are immutable, so sharing the reference
     * cannot change the key behind this bean. No length or format is enforced, and null is
     * accepted.
     */
    private String encryptKey;

    /**
     * Opaque text. This class never inspects or splits it, so any format rules belong to the code
     * that produces and consumes it.
     */
    private String fileInfo;

    /**
     * Kept as a raw String. No separator is added or removed and the path is never checked against
     * the file system, so a trailing slash is kept or left out just as the caller passed it.
     */
    private String folderPath;

    /**
     * Despite the name, this is held as unparsed text. Malformed JSON or null is stored without
     * error and only fails wherever a caller later parses it.
     */
    private String jsonAuthParams;

    /**
     * Stored as given. Nothing forces an extension or joins it with folderPath.
     */
    private String mp4FileName;

    /**
     * An int with no range check. setRotation(-90) stores -90, and setRotation(450) stores 450
     * rather than a normalized 90.
     */
    private int rotation;

    /**
     * A long that defaults to 0L. Nothing ties it to stopTime: after setStartTime(1000L) and
     * setStopTime(500L), the getters return 1000 and 500 unchanged.
     */
    private long startTime;

    /**
     * A long that defaults to 0L, set apart from startTime with no ordering check. A caller that
     * needs stopTime >= startTime must check it itself.
     */
    private long stopTime;

    /**
     * Kept apart from aiThumbnailFileName. The two fields are never copied into each other or
     * compared.
     */
    private String thumbnailName;

    /**
     * Returns the field directly, with no Tracer calls. The result is null until
     * setAiFrameFileName is called.
     */
    public String getAiFrameFileName() {
        return this.aiFrameFileName;
    }

    /**
     * Returns aiThumbnailFileName as it stands when the local copy is taken, after the first run
     * of Tracer calls. A change to the field during the remaining calls does not affect the
     * returned value.
     */
    public String getAiThumbnailFileName() {
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        // The field is copied to a local here. The Tracer calls that follow cannot change what
        // this method returns, only whether it returns at all.
        String aiThumbnailFileName = this.aiThumbnailFileName;
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        return aiThumbnailFileName;
    }

    /**
     * Reads encryptKey only in the return statement, after all the Tracer calls. The result is the
     * field value at the very end of the method, so it reflects a write made while those calls
     * ran.
     */
    public String getEncryptKey() {
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        // The field is read at return time, not copied earlier. This differs from getters such as
        // getJsonAuthParams, which copy the field first.
        return this.encryptKey;
    }

    /**
     * Copies fileInfo between two short runs of Tracer calls and returns that copy. The result is
     * null if setFileInfo was never called.
     */
    public String getFileInfo() {
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        // The snapshot is taken here. The four Tracer calls after it do not change the returned
        // reference.
        String fileInfo = this.fileInfo;
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        return fileInfo;
    }

    /**
     * Returns folderPath as read midway through the method. The value is whatever the field holds
     * at that point, including null.
     */
    public String getFolderPath() {
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        // The local copy fixes the result. Any later assignment to folderPath on another path does
        // not reach this return.
        String folderPath = this.folderPath;
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        return folderPath;
    }

    /**
     * Copies jsonAuthParams into a local before any Tracer call, so the result is the field as it
     * was on entry. The string is returned exactly as stored, without any JSON check.
     */
    public String getJsonAuthParams() {
        // Taking the copy first makes the return value independent of everything the following
        // calls do to this instance.
        String jsonAuthParams = this.jsonAuthParams;
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        return jsonAuthParams;
    }

    /**
     * Reads mp4FileName only after all the Tracer calls, at the end of the method. The result is
     * the field's latest value, or null if setMp4FileName never ran.
     */
    public String getMp4FileName() {
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        String mp4FileName = this.mp4FileName;
        return mp4FileName;
    }

    /**
     * Copies rotation on entry and returns that copy after the Tracer calls. The result is 0 for a
     * fresh instance, or any int that was passed to setRotation, including negative values.
     */
    public int getRotation() {
        int rotation = this.rotation;
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        return rotation;
    }

    /**
     * The only getter here that does nothing but read and return. A fresh instance returns 0L.
     */
    public long getStartTime() {
        long startTime = this.startTime;
        return startTime;
    }

    /**
     * Copies stopTime between two pairs of Tracer calls. Nothing compares it with startTime, so it
     * can be smaller than getStartTime().
     */
    public long getStopTime() {
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        long stopTime = this.stopTime;
        Tracer.mark();
        Tracer.mark();
        return stopTime;
    }

    /**
     * Copies thumbnailName on entry, so the returned reference is the field as it was when the
     * method began, whatever the Tracer calls that follow do.
     */
    public String getThumbnailName() {
        String thumbnailName = this.thumbnailName;
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        return thumbnailName;
    }

    /**
     * Stores the argument as its first step, so the new value is already in place before any
     * Tracer call. If one of those calls throws, the field still holds the new name. Null is
     * stored like any other value.
     */
    public void setAiFrameFileName(String aiFrameFileName) {
        // Because this assignment runs first, a concurrent getAiFrameFileName on the same thread
        // path sees the new value as soon as the Tracer calls begin.
        this.aiFrameFileName = aiFrameFileName;
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
    }

    /**
     * Assigns the field first and then runs the Tracer calls. A failure in those calls cannot
     * leave the old name in place.
     */
    public void setAiThumbnailFileName(String aiThumbnailFileName) {
        this.aiThumbnailFileName = aiThumbnailFileName;
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
    }

    /**
     * Stores encryptKey only midway through the method, after a run of Tracer calls. If one of
     * those earlier calls throws, the old key stays in the field. If a later one throws, the new
     * key is already stored.
     */
    public void setEncryptKey(String encryptKey) {
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        // This single write is the method's only effect on the bean. Everything before and after
        // it is Tracer calls.
        this.encryptKey = encryptKey;
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
    }

    /**
     * Writes fileInfo only after a long run of Tracer calls. An exception in that run leaves the
     * previous value, or null, in place, while the calls after the write cannot undo it.
     */
    public void setFileInfo(String fileInfo) {
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        // Only this write changes the bean's state. The argument is kept as the same String
        // reference, with no trimming or parsing.
        this.fileInfo = fileInfo;
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
    }

    /**
     * The one setter with no Tracer calls, so the field always changes as soon as the method runs.
     * Null and an empty string are both stored as passed.
     */
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Runs all its Tracer calls before the write, so the field changes only if all of them return
     * normally. The argument is not parsed, so invalid JSON is stored like valid JSON.
     */
    public void setJsonAuthParams(String jsonAuthParams) {
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        // As the last statement, this write is the method's final act. Once it runs,
        // getJsonAuthParams returns this exact reference.
        this.jsonAuthParams = jsonAuthParams;
    }

    /**
     * Assigns the field first, so the new name is in place before the Tracer calls. It is stored
     * unchanged, with no extension check and no join with folderPath.
     */
    public void setMp4FileName(String mp4FileName) {
        this.mp4FileName = mp4FileName;
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Stores the int immediately and without bounds. For example, setRotation(360) keeps 360 and
     * getRotation() returns 360, not 0.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Defers the write to the very end, after every Tracer call. startTime changes only if all
     * those calls return normally, and it is never compared with stopTime.
     */
    public void setStartTime(long startTime) {
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        // Only this final statement touches state. A negative or zero value is stored as given.
        this.startTime = startTime;
    }

    /**
     * Writes stopTime after the first run of Tracer calls and before the last few. If an earlier
     * call throws, stopTime keeps its previous value. If a later one throws, the new value is
     * already stored.
     */
    public void setStopTime(long stopTime) {
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        // No ordering check against startTime. With startTime at 1000L, passing 500L stores 500
        // anyway.
        this.stopTime = stopTime;
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
    }

    /**
     * Calls Tracer.mark() once, then stores the name before the remaining Tracer calls. The field
     * is already updated if any of those later calls throws.
     */
    public void setThumbnailName(String thumbnailName) {
        Tracer.mark();
        // The argument is kept as is. Nothing copies it into aiThumbnailFileName or checks it
        // against that field.
        this.thumbnailName = thumbnailName;
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
        Tracer.mark();
        Tracer.checkpoint(0);
    }
}
