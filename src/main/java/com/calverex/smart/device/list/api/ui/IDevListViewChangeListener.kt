/*
 * Marks a listener of the device list's item views (attached, detached, shown).
 */
package com.calverex.smart.device.list.api.ui

interface IDevListViewChangeListener
