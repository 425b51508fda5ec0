/*
 * Stand-in for the mini-app UI framework's property batch (a renamed framework that no registry
 * serves): the properties that changed on an element, read with a default for absent ones.
 */
package com.zenlafen.tasm.behavior

import com.zenlafen.react.bridge.Dynamic
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableArray
import com.zenlafen.react.bridge.ReadableMap

class StylesDiffMap(@JvmField val mBackingMap: ReadableMap) {
    constructor(values: Map<String, Any?>) : this(JavaOnlyMap.from(values) as ReadableMap)

    val isEmpty: Boolean get() = mBackingMap.toHashMap().isEmpty()

    fun hasKey(name: String) = mBackingMap.hasKey(name)

    fun keys(): Set<String> = mBackingMap.toHashMap().keys

    fun getDouble(name: String, default: Double): Double =
        if (mBackingMap.hasKey(name) && mBackingMap.getType(name) != com.zenlafen.react.bridge.ReadableType.Null) mBackingMap.getDouble(name) else default

    fun getFloat(name: String, default: Float): Float = getDouble(name, default.toDouble()).toFloat()

    fun getInt(name: String, default: Int): Int =
        if (mBackingMap.hasKey(name) && mBackingMap.getType(name) != com.zenlafen.react.bridge.ReadableType.Null) mBackingMap.getInt(name) else default

    fun getBoolean(name: String, default: Boolean): Boolean =
        if (mBackingMap.hasKey(name) && mBackingMap.getType(name) != com.zenlafen.react.bridge.ReadableType.Null) mBackingMap.getBoolean(name) else default

    fun getString(name: String): String? = if (mBackingMap.hasKey(name)) mBackingMap.getString(name) else null

    fun getString(name: String, default: String?): String? = getString(name) ?: default

    fun getArray(name: String): ReadableArray? = if (mBackingMap.hasKey(name)) mBackingMap.getArray(name) else null

    fun getMap(name: String): ReadableMap? = if (mBackingMap.hasKey(name)) mBackingMap.getMap(name) else null

    fun getDynamic(name: String): Dynamic = mBackingMap.getDynamic(name)
}
