/*
 * Hands a device list the adapters of its item kinds: one adapter for each IHomeUIItem class the
 * list shows (its rows are drawn by the adapter whose getItemClass() is the item's class). A
 * list's config holds one (DeviceListConfig.Builder.setDelegateProvider).
 */
package com.calverex.smart.device.list.api.ui

import android.content.Context
import unnamed.BaseHomeItemAdapter

interface IDelegateProvider {
    fun provideDelegates(context: Context): List<BaseHomeItemAdapter>
}
