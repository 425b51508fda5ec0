/*
 * The home list's row shown when the home has no device; an admin may add one from it.
 */
package com.calverex.smart.device.list.api.bean.ui

class HomeUIEmpty(val isAdmin: Boolean) : IHomeUIItem
