/*
 * A loading toast: a spinner shown over a screen until it is dismissed.
 */
package com.calverex.smart.widget.loading.api

import android.app.Activity

interface IThingLoadingToastController {
    fun show(activity: Activity)

    fun dismiss()
}
