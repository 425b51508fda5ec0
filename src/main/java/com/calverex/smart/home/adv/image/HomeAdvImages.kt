/*
 * How the home cards show images: a picture from a url (Glide), a device icon with a fallback,
 * a drawable in a tint, and a view clipped to a circle once it is laid out.
 */
@file:JvmName("HomeAdvImages")

package com.calverex.smart.home.adv.image

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide

fun ImageView.loadHomeAdvUri(uri: String?) {
    Glide.with(this).load(uri).into(this)
}

fun ImageView.loadHomeAdvDeviceIcon(url: String?, defaultRes: Int, size: Int = 0) {
    if (url.isNullOrEmpty()) {
        setImageResource(defaultRes)
    } else {
        val request = Glide.with(this).load(url).placeholder(defaultRes).error(defaultRes)
        (if (size > 0) request.override(size) else request).into(this)
    }
}

fun ImageView.applyTintedDrawable(drawableRes: Int, tintColor: Int) {
    val drawable = ContextCompat.getDrawable(context, drawableRes)?.mutate() ?: return
    DrawableCompat.setTint(DrawableCompat.wrap(drawable), tintColor)
    setImageDrawable(drawable)
}

fun View.clipAsCircleAfterLayout() {
    post {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        clipToOutline = true
    }
}
