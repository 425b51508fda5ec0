/*
 * Told each new location of a running sport session.
 */
package com.calverex.smart.messagepush.api.bean;

public interface SportLocationCallback {
}
