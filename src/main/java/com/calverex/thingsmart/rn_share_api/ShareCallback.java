/*
 * Told how a share started from a React Native page ended.
 */
package com.calverex.thingsmart.rn_share_api;

public interface ShareCallback {
}
