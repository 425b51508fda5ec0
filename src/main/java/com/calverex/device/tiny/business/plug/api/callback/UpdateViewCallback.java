/*
 * Lets a plug business service ask its caller to refresh the device view.
 * No code in the tree calls a member of it yet.
 */
package com.calverex.device.tiny.business.plug.api.callback;

public interface UpdateViewCallback {
}
