package com.calverex.smart.advertisement.admob.api.bean

/**
 * Display model for the ME entry: its position code, style and optional strategy id.
 */
data class MeEntryDisplayModel(
    val posCode: String,
    val style: MeEntryStyle,
    val strategyId: String?,
)
