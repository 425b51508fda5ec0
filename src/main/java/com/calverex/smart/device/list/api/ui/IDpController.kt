/*
 * Controls a device's data points from a device list's cards. The device-card controls that use
 * it are not in this tree, so it has no members yet.
 */
package com.calverex.smart.device.list.api.ui

interface IDpController
