/*
 * A device list's property getters by key ("_id_", "_name_", ...): each takes a list item and a
 * number (the item's id or index) and gives that property. a() is the full set, p() the lighter set,
 * and r() adds a getter to the full set.
 */
package com.calverex.smart.device.list.data

interface IHomeProperties<T> {
    fun a(): MutableMap<String, Function2<T, Long, Any?>>

    fun p(): MutableMap<String, Function2<T, Long, Any?>>

    fun r(name: String, getter: Function2<T, Long, Any?>)
}
