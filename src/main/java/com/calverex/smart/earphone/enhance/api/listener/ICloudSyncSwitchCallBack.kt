/*
 * Answer to a query of a cloud switch: its value and update time.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface ICloudSyncSwitchCallBack<T, P> {
    fun onSuccess(switchParam: T, updateTime: P)
}
