/*
 * Stand-in for the device SDK's device control model; no member is called yet.
 */
package com.calverex.smart.home.sdk.api;

public interface IDevModel {
}
