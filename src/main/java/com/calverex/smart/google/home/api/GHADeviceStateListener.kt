/*
 * Told when a home device's state changes.
 */
package com.calverex.smart.google.home.api

interface GHADeviceStateListener
