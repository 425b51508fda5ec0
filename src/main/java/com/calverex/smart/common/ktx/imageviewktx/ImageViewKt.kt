/*
 * Image loading for image views: load shows the picture at the url.
 */
package com.calverex.smart.common.ktx.imageviewktx

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}
