/*
 * What a device list uses to control a device's data points from its cards: the controller, the
 * dialogs (their factory and maker) and the custom content those dialogs show. A list's config
 * holds one (DeviceListConfig.Builder.setDpController).
 */
package com.calverex.smart.device.list.api.dp.ui

import android.content.Context
import com.calverex.smart.device.list.api.ui.IDpController

interface IDpControllerProvider {
    fun customContentProvider(): IDpCustomContentProvider

    fun provideDpController(context: Context): IDpController

    fun provideDpDialogFactory(): IDpDialogFactory

    fun providerDialogMaker(): IDpDialogMaker
}
