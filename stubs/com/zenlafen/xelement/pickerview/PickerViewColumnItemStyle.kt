/*
 * Stand-in for the picker-view element's item style of the mini-app UI component framework (a
 * renamed framework that no registry serves): how one option of a column is drawn; null leaves
 * the column's default.
 */
package com.zenlafen.xelement.pickerview

import android.graphics.Typeface

data class PickerViewColumnItemStyle(
    val label: String,
    val textColor: Int?,
    val textSizePx: Float?,
    val typeface: Typeface?,
    val backgroundColor: Int?,
)
