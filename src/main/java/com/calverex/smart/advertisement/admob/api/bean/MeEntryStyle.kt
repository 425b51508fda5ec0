/*
 * The styles of the ad entry on the "me" page.
 */
package com.calverex.smart.advertisement.admob.api.bean

enum class MeEntryStyle
