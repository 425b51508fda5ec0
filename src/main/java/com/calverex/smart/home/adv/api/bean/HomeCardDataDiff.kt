/*
 * What a card shows, able to tell the list whether another value is the same thing (same
 * object), shows the same (same content), and what changed (the payload of a partial update).
 */
package com.calverex.smart.home.adv.api.bean

interface HomeCardDataDiff {
    fun isSameObject(other: Any?): Boolean
    fun hasSameContent(other: Any?): Boolean
    fun diff(other: Any?): Any?
}
