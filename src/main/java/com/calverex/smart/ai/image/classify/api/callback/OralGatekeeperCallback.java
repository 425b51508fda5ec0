/*
 * Told whether an image passes the oral image gate.
 */
package com.calverex.smart.ai.image.classify.api.callback;

public interface OralGatekeeperCallback {
}
