/*
 * Holds one feedback choice as a mutable, Java-serializable record: a code, display text, an
 * i18nKey, an integer sortOrder and an optional list of FeedbackSubOption children, so one object
 * carries a choice together with its nested choices. Every property starts empty (null, or 0 for
 * sortOrder) and is filled through its setter, and nothing is validated, trimmed or defaulted on
 * the way in. Most accessors call Tracer.trace() and Tracer.traceValue(0) around a single read or
 * write of the backing field. Where that write sits among the calls decides whether a value is
 * kept when a call throws. No property depends on another, so they can be set in any order.
 */
package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

import unnamed.Tracer

/**
 * The only constructor takes no arguments, so instances start empty and are filled property by
 * property. Java serialization writes and restores the backing fields directly and does not run
 * the custom getters and setters below, so no Tracer call happens while an instance is serialized
 * or deserialized. No serialVersionUID is declared, so the JVM computes one from the class shape,
 * and adding or removing members changes it, which stops older serialized forms from being read
 * back.
 */
class FeedbackOption : Serializable {
    /**
     * Nullable and null by default. The getter returns whatever was last stored, including null or
     * an empty string, and never falls back to displayText or i18nKey.
     */
    var code: String? = null
        get() {
            // A run of Tracer calls comes before the field is read, each passing a constant 0
            // where a value is taken. None of them is given code, so the returned value depends
            // only on the last assignment.
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            // The field is copied into a local before the remaining calls, so the value returned
            // is the one read here, even if another thread assigns code while the later calls run.
            val code = field
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            return code
        }
        set(code) {
            // Every Tracer call runs before the store. If any of them throws, the exception leaves
            // the setter before the assignment, and code keeps its previous value.
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            // This is the only write to the backing field, and a null argument is stored as given.
            field = code
        }

    /**
     * Held separately from code and i18nKey; setting one of the three never changes the others.
     */
    var displayText: String? = null
        get() {
            // Unlike code, this field is read before any Tracer call, so the snapshot is taken
            // first and the calls that follow cannot change what is returned.
            val displayText = field
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            return displayText
        }
        set(displayText) {
            // The store comes after every call here, so when a call throws, the new text is not
            // kept.
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            field = displayText
        }

    /**
     * Only the setter is custom. Reads use the default getter and return the field with no Tracer
     * call.
     */
    var i18nKey: String? = null
        set(i18nKey) {
            // The store comes first, so the new key is already in place when the following Tracer
            // calls run, and it stays stored even if one of them throws out of the setter.
            field = i18nKey
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
        }

    /**
     * A non-null Int that starts at 0, so an option that was never given an order reads as 0
     * rather than null. No range check is made: negative values, Int.MIN_VALUE and Int.MAX_VALUE
     * are all stored as given.
     */
    var sortOrder: Int = 0
        get() {
            // The field is read into a local before the Tracer calls run, so the number returned
            // is the one read at this point.
            val sortOrder = field
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            return sortOrder
        }
        set(sortOrder) {
            // A plain store with no Tracer calls, so writing sortOrder never makes those calls,
            // while reading it does.
            field = sortOrder
        }

    /**
     * Null and an empty list are both kept as given and stay distinct, so code that walks the
     * children must handle null. The reference is stored without copying: a mutable list that is
     * changed after being passed in shows those changes through this getter. Java serialization of
     * an option succeeds only if the concrete list class is itself serializable; its
     * FeedbackSubOption elements are.
     */
    var subOptions: List<FeedbackSubOption>? = null
        get() {
            // Most of the Tracer calls run before the single read of the field near the end, and
            // only a few run after it.
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.traceValue(0)
            Tracer.trace()
            // The snapshot is taken only after the long run of calls, so a list assigned by
            // another thread during those calls is the one returned.
            val subOptions = field
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            return subOptions
        }
        set(subOptions) {
            // The calls run first and the reference is stored last, so a throwing call leaves the
            // previous list in place.
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            Tracer.trace()
            Tracer.traceValue(0)
            field = subOptions
        }
}
