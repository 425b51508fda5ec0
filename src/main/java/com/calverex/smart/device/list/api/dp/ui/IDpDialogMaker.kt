/*
 * Makes a device list's data-point dialog for one device. The device-card controls that use it are not in this
 * tree, so it has no members yet.
 */
package com.calverex.smart.device.list.api.dp.ui

interface IDpDialogMaker
