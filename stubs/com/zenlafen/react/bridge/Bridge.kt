/*
 * Stand-in for the mini-app UI framework's bridge values (a renamed framework that no registry
 * serves): maps, arrays and dynamic values handed between the page script and native elements,
 * backed by plain Java collections, and the callback that answers a method call.
 */
package com.zenlafen.react.bridge

enum class ReadableType { Null, Boolean, Int, Long, Number, String, Map, Array }

fun interface Callback {
    fun invoke(vararg args: Any?)
}

internal fun typeOf(value: Any?): ReadableType = when (value) {
    null -> ReadableType.Null
    is kotlin.Boolean -> ReadableType.Boolean
    is kotlin.Int -> ReadableType.Int
    is kotlin.Long -> ReadableType.Long
    is kotlin.Number -> ReadableType.Number
    is kotlin.String -> ReadableType.String
    is ReadableMap, is kotlin.collections.Map<*, *> -> ReadableType.Map
    else -> ReadableType.Array
}

interface ReadableMap {
    fun hasKey(name: String): Boolean
    fun getType(name: String): ReadableType
    fun getString(name: String): String?
    fun getDouble(name: String): Double
    fun getInt(name: String): Int
    fun getBoolean(name: String): Boolean
    fun getMap(name: String): ReadableMap?
    fun getArray(name: String): ReadableArray?
    fun getDynamic(name: String): Dynamic
    fun getLong(name: String): Long = getDouble(name).toLong()
    fun get(name: String): Any? = toHashMap()[name]
    /** The number under name, or defaultValue when it is absent or not a number. */
    fun getDouble(name: String, defaultValue: Double): Double = (get(name) as? kotlin.Number)?.toDouble() ?: defaultValue
    /** The value under name as text, or defaultValue when it is absent or null. */
    fun getString(name: String, defaultValue: String?): String? = get(name)?.toString() ?: defaultValue
    fun toHashMap(): HashMap<String, Any?>
    fun asHashMap(): HashMap<String, Any?> = toHashMap()
}

interface ReadableArray {
    fun size(): Int
    fun getType(index: Int): ReadableType
    fun getString(index: Int): String
    fun getDouble(index: Int): Double
    fun getInt(index: Int): Int
    fun getBoolean(index: Int): Boolean
    fun getMap(index: Int): ReadableMap?
    fun getArray(index: Int): ReadableArray?
    fun toArrayList(): ArrayList<Any?>
}

class JavaOnlyMap : HashMap<String, Any?>(), ReadableMap {
    override fun hasKey(name: String) = containsKey(name)
    override fun getType(name: String) = typeOf(get(name))
    override fun getString(name: String) = get(name)?.toString()
    override fun getDouble(name: String) = (get(name) as kotlin.Number).toDouble()
    override fun getInt(name: String) = (get(name) as kotlin.Number).toInt()
    override fun getBoolean(name: String) = get(name) as kotlin.Boolean
    override fun getMap(name: String) = get(name) as ReadableMap?
    override fun getArray(name: String) = get(name) as ReadableArray?
    override fun getDynamic(name: String) = Dynamic(get(name))
    override fun toHashMap() = HashMap<String, Any?>(this)
    override fun get(name: String): Any? = super<HashMap>.get(name)

    fun putString(name: String, value: String?) { put(name, value) }
    fun putDouble(name: String, value: Double) { put(name, value) }
    fun putInt(name: String, value: Int) { put(name, value) }
    fun putBoolean(name: String, value: Boolean) { put(name, value) }
    fun putMap(name: String, value: ReadableMap?) { put(name, value) }
    fun putArray(name: String, value: ReadableArray?) { put(name, value) }

    companion object {
        @JvmStatic
        fun from(map: kotlin.collections.Map<String, Any?>): JavaOnlyMap = JavaOnlyMap().also { it.putAll(map) }
    }
}

class JavaOnlyArray : ReadableArray {
    private val items = ArrayList<Any?>()

    override fun size() = items.size
    override fun getType(index: Int) = typeOf(items[index])
    override fun getString(index: Int) = items[index] as String
    override fun getDouble(index: Int) = (items[index] as kotlin.Number).toDouble()
    override fun getInt(index: Int) = (items[index] as kotlin.Number).toInt()
    override fun getBoolean(index: Int) = items[index] as kotlin.Boolean
    override fun getMap(index: Int) = items[index] as ReadableMap?
    override fun getArray(index: Int) = items[index] as ReadableArray?
    override fun toArrayList() = ArrayList<Any?>(items)

    fun add(value: Any?) = items.add(value)

    companion object {
        @JvmStatic
        fun from(list: List<Any?>): JavaOnlyArray = JavaOnlyArray().also { it.items.addAll(list) }
    }
}

/** One value of a property or argument whose type is known only when it arrives. */
class Dynamic(private val value: Any?) {
    val type: ReadableType get() = typeOf(value)
    val isNull: Boolean get() = value == null
    fun asBoolean(): Boolean = value as Boolean
    fun asInt(): Int = (value as Number).toInt()
    fun asLong(): Long = (value as Number).toLong()
    fun asDouble(): Double = (value as Number).toDouble()
    fun asString(): String = value.toString()
    fun asArray(): ReadableArray = value as? ReadableArray ?: JavaOnlyArray.from(value as List<Any?>)
    fun asMap(): ReadableMap = value as ReadableMap
}
