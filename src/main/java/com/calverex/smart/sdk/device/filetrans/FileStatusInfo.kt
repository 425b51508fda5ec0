/*
 * Holds the state of one file transfer as reported to callers: progress, bytes done, total size,
 * speed, type, request kind, status, id, path and an error. Each property keeps a plain backing
 * field, and its accessors call Tracer.mark(0) and Tracer.step() around the read or write. No
 * accessor computes one property from another, so progress, currentSize and fileSize agree only if
 * whoever fills the object sets all three. fileType stores an Int, so callers pass FileType.value
 * rather than the enum. Nothing in the class synchronizes access.
 */
package com.calverex.smart.sdk.device.filetrans

import unnamed.Tracer

/**
 * Built with no arguments, and every property starts at its declared default. A fresh instance
 * reports progress 0, currentSize 0, fileSize 0, speed 0, fileType 0, reqType ReqType.GET, status
 * Status.Begin, and null for error, fileId and filePath until something assigns them.
 */
class FileStatusInfo {
    /**
     * 当前进度
     */
    var progress: Int = 0
        get() {
            // The getter runs its Tracer calls first and reads the backing field only at the
            // return. It does not derive progress from the sizes: with currentSize 512 and
            // fileSize 2048 it still returns whatever was last stored, not 25, unless the setter
            // was given 25.
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            // The field is read here, after the calls, so a write that lands while they run is
            // what gets returned. currentSize, fileId, filePath, fileSize, reqType and fileType
            // instead snapshot the field before their trailing calls.
            return field
        }
        set(value) {
            // No clamping or range check is applied: -1 or 150 is stored exactly as given. The
            // calls before the assignment run with the old value still in place, and if one of
            // them throws, progress keeps its previous value.
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            // This is the only statement in the setter that changes progress. Every other line
            // around it leaves the field untouched.
            field = value
            // The calls from here to the end of the setter run after the new value is already
            // stored, so a getter invoked meanwhile sees the new progress.
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
        }

    /**
     * 当前大小
     */
    var currentSize: Int = 0
        get() {
            // The field is copied into a local before the Tracer calls, and that copy is what is
            // returned. A concurrent write during the calls does not change this getter's result.
            val currentSize = field
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            return currentSize
        }
        set(value) {
            // This is a plain store with no Tracer calls and no comparison against fileSize. For
            // example, currentSize 3000 is accepted even when fileSize is 2048.
            field = value
        }

    /**
     * 错误信息
     */
    var error: Error? = null
        set(value) {
            // The Tracer calls run before the store, so the old error is still visible while they
            // execute. Passing null is allowed and clears any earlier error.
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            field = value
        }
        get() {
            // This is a plain read with no calls. The value stays null until the setter is used.
            return field
        }

    /**
     * 唯一标识
     */
    var fileId: String? = null
        get() {
            // fileId is nullable and starts null. The getter wraps the read in Tracer calls on
            // both sides, and the value returned is the one captured at the snapshot below.
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            // This snapshot is the value returned. The calls after it cannot change the result
            // even if the field is reassigned meanwhile.
            val fileId = field
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            return fileId
        }
        set(value) {
            // The value is stored only after these calls finish. There is no check for an empty
            // string, and none against ids held by other instances, since each object keeps only
            // its own id.
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            // null is accepted here and resets fileId to its initial state.
            field = value
        }

    /**
     * 文件路径
     */
    var filePath: String? = null
        get() {
            // The getter returns the copy taken partway through, between the two groups of Tracer
            // calls.
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            val filePath = field
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            return filePath
        }
        set(value) {
            // This is a plain store. The path is not normalized, not checked for existence and may
            // be null.
            field = value
        }

    /**
     * 文件大小
     */
    var fileSize: Int = 0
        get() {
            // fileSize is an Int, so the largest total it can hold is 2147483647. The getter runs
            // Tracer calls on both sides of the snapshot that it returns.
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            // This is the value returned by the getter. Later writes made during the remaining
            // calls are not reflected.
            val fileSize = field
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            return fileSize
        }
        set(value) {
            // This is a plain store with no lower bound, so 0 (the default) and negative sizes are
            // kept as given. Any ratio a caller forms from currentSize and fileSize has to handle
            // a zero fileSize. It must also handle Int overflow: currentSize 30000000 times 100 is
            // 3000000000, above 2147483647.
            field = value
        }

    /**
     * 操作类型
     */
    var reqType: ReqType = ReqType.GET
        get() {
            // The field is captured before the calls. Because the type is non-null and defaults to
            // ReqType.GET, this getter never returns null.
            val reqType = field
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            return reqType
        }
        set(value) {
            // This is a plain store. The non-null type means Kotlin rejects a null argument at
            // compile time.
            field = value
        }

    /**
     * 文件类型
     */
    var fileType: Int = 0
        get() {
            // fileType is an Int, not a FileType. The default 0 equals FileType.Picture.value, and
            // storing FileType.Log means passing its value, 9. The value is captured first and
            // returned after the calls.
            val fileType = field
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            return fileType
        }
        set(value) {
            // The setter does not check the number against FileType entries. For example, 10,
            // which no entry carries, is stored unchanged, and the write happens after the leading
            // calls.
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            field = value
        }

    /**
     * 速度
     */
    var speed: Int = 0
        get() {
            // The field is read at the return, after all the Tracer calls. The shown code attaches
            // no unit to speed, and it starts at 0.
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            return field
        }
        set(value) {
            // This is a plain store with no check, so negative values are kept.
            field = value
        }

    /**
     * 文件操作状态
     */
    var status: Status = Status.Begin
        get() {
            // The default is Status.Begin and the type is non-null, so callers always get a
            // Status. The field is read after the calls.
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            return field
        }
        set(value) {
            // Unlike the other setters that call Tracer, this one stores first. The new status is
            // visible before the calls run, and if any of them throws the new status remains
            // stored.
            field = value
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.step()
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.step()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
        }
}
