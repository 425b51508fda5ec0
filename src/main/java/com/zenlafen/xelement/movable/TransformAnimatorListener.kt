/*
 * On end or cancel it applies the transform through applyNow; only on end, with a source and no
 * start-time emission, does it report the host's position to onChange.
 */
package com.zenlafen.xelement.movable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class TransformAnimatorListener(
  private val host: MovableViewHostView,
  private val applyNow: () -> Unit,
  private val hasSource: Boolean,
  private val source: String?,
  private val shouldEmitAtAnimationStart: Boolean,
) : AnimatorListenerAdapter() {

  override fun onAnimationEnd(animation: Animator) {
    applyNow()
    if (hasSource && !shouldEmitAtAnimationStart) {
      host.onChange?.invoke(host.currentX, host.currentY, source!!)
    }
  }

  override fun onAnimationCancel(animation: Animator) {
    applyNow()
  }
}
