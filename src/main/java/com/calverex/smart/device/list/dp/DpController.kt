/*
 * The device list's own data-point controller (IDpController); it has no members yet, as nothing
 * in this tree drives one.
 */
package com.calverex.smart.device.list.dp

import com.calverex.smart.device.list.api.ui.IDpController

class DpController : IDpController
