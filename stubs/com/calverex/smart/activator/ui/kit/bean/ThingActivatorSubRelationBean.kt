/*
 * Stand-in for the pairing UI kit's room (relation) that a new device can be put into: its id and
 * name.
 */
package com.calverex.smart.activator.ui.kit.bean

class ThingActivatorSubRelationBean(val id: Long, val name: String)
