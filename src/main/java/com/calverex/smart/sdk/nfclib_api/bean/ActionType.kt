/*
 * The kind of an NFC card action request. No code in the tree names a kind yet.
 */
package com.calverex.smart.sdk.nfclib_api.bean

enum class ActionType
