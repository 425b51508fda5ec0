/*
 * Holds a guide image URL with optional click and H5 targets, parcelable.
 */
package com.calverex.smart.panel.common.guide

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PanelGuideImage(
    val imageUrl: String, val clickUrl: String?, val h5Url: String?
) : Parcelable
