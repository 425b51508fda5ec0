/*
 * Image loading for image views: load (and loadImage, which clears the view for no url) shows
 * the picture at the url.
 */
package com.calverex.smart.common.ktx.imageviewktx

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}

/** Shows the picture at the url; a null or empty url clears the view. */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) setImageDrawable(null) else load(url)
}
