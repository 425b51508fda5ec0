/*
 * A device list's property getters by key ("_id_", "_name_", ...): each takes a list item and a
 * number (the item's id or index) and gives that property. primaryGetters() is the full set,
 * secondaryGetters() the lighter set, and addPropertyGetter() adds a getter to the full set.
 */
package com.calverex.smart.device.list.data

interface IHomeProperties<T> {
    fun primaryGetters(): MutableMap<String, Function2<T, Long, Any?>>

    fun secondaryGetters(): MutableMap<String, Function2<T, Long, Any?>>

    fun addPropertyGetter(name: String, getter: Function2<T, Long, Any?>)
}
