/*
 * Base of the camera modules' cloud request classes: a Business whose outcomes come back on the
 * main thread and stop coming once it is destroyed.
 */
package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.network.Business;

public class IPCBaseBusiness extends Business {
}
