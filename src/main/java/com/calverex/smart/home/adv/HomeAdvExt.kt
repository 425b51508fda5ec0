/*
 * Small helpers of the home page: a short vibration for long presses, and where a card is in the
 * list (for the edit page to open there), and whether a listed device is online; and the admin
 * check that home actions which change the home pass first.
 */
@file:JvmName("HomeAdvExt")

package com.calverex.smart.home.adv

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.home.adv.card.Location

fun vibrate(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(30L)
    }
}

@JvmName("vibrateOf")
fun Context.vibrate() = vibrate(this)

/** The card at position and how far its top is below the list's top (-1, -1 when not laid out). */
fun computeEditHomeLocation(recyclerView: RecyclerView, position: Int): Location {
    val view = recyclerView.layoutManager?.findViewByPosition(position) ?: return Location(-1, -1)
    return Location(position, view.top - recyclerView.paddingTop)
}

/** Whether the device (or group) of this list item is online. */
fun HomeItemUIBean.isDeviceOnline(): Boolean = isOnline

/** Runs [block] when the user may manage the current home; otherwise shows the no-permission tip. */
fun adminWithRestrictionCheck(context: Context, block: () -> Unit) {
    val roleManager = serviceOf<AbsFamilyService>()?.roleManager
    if (roleManager != null && roleManager.hasManagePermission()) {
        block()
    } else {
        roleManager?.showNoPermissionTips(context, null)
    }
}
