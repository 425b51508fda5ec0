/*
 * Receives the result of a plug business service request.
 * No code in the tree calls a member of it yet.
 */
package com.calverex.device.tiny.business.plug.api.callback;

public interface ITinyBusinessResultCallback<T> {
}
