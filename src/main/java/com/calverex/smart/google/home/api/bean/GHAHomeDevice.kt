/*
 * A device of the user's home as the home client lists it.
 */
package com.calverex.smart.google.home.api.bean

class GHAHomeDevice
