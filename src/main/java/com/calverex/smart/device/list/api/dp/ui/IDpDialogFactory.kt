/*
 * Builds the data-point dialogs of a device list. The device-card controls that use it are not in this
 * tree, so it has no members yet.
 */
package com.calverex.smart.device.list.api.dp.ui

interface IDpDialogFactory
