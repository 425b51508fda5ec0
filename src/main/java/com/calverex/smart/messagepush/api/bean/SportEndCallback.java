/*
 * Told when a sport session has ended.
 */
package com.calverex.smart.messagepush.api.bean;

public interface SportEndCallback {
}
