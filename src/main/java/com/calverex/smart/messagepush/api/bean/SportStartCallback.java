/*
 * Told whether sport tracking started.
 */
package com.calverex.smart.messagepush.api.bean;

public interface SportStartCallback {
}
