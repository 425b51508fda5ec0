/*
 * Marks a pairing that looks up the Thread network dataset of a gateway.
 */
package com.calverex.sdk.matterlib;

public interface DatasetQueryListener {
}
