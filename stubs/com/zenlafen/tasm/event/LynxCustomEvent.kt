/*
 * Stand-in for the mini-app UI framework's element events (a renamed framework that no registry
 * serves): an event names the element it comes from by its sign and carries a detail map.
 */
package com.zenlafen.tasm.event

open class LynxCustomEvent(val tag: Int, val name: String) {
    val eventParams: MutableMap<String, Any?> = LinkedHashMap()

    open fun addDetail(key: String, value: Any?) {
        eventParams[key] = value
    }
}

open class LynxDetailEvent(tag: Int, name: String) : LynxCustomEvent(tag, name)
