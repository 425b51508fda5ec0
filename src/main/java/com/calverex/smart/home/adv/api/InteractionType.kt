/*
 * What a tap on a home item leads to, as the item interaction log records it.
 */
package com.calverex.smart.home.adv.api

enum class InteractionType {
    /** The item's panel page opened. */
    OPEN_RN_PAGE,
}
