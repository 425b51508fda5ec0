/*
 * Stand-in for the video element's own parts that the host view's other version uses and the tree
 * doesn't hold (a renamed framework that no registry serves): the init-params and subtitle records
 * that the element hands to the host, each field read through get(), and the default play
 * indicator (a play icon on a translucent round backdrop).
 */
package com.zenlafen.xelement.video

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Start options of the element: mute and loop, on top of its own properties. */
class XVideoInitParamsRecord(
  val muted: AtomicBoolean = AtomicBoolean(false),
  val loop: AtomicBoolean = AtomicBoolean(false),
)

/** One subtitle track: its language, its file and whether it is the default track. */
class XVideoSubtitleRecord(
  val language: AtomicReference<String> = AtomicReference(""),
  val src: AtomicReference<String?> = AtomicReference(null),
  val default: AtomicBoolean = AtomicBoolean(false),
)

class VideoPlayIndicatorView(context: Context) : AppCompatImageView(context) {
  init {
    setImageResource(android.R.drawable.ic_media_play)
    scaleType = ImageView.ScaleType.CENTER_INSIDE
    background = GradientDrawable().apply {
      shape = GradientDrawable.OVAL
      setColor(Color.parseColor("#99000000"))
    }
  }
}
