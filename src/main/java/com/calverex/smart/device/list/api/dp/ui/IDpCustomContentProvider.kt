/*
 * The custom content that a device list's data-point dialogs show. The device-card controls that use it are not in this
 * tree, so it has no members yet.
 */
package com.calverex.smart.device.list.api.dp.ui

interface IDpCustomContentProvider
