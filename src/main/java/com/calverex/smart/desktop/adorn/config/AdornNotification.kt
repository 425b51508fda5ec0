/*
 * The notification that keeps the desktop adornment's overlay running, as the adornment's
 * configuration gives it.
 */
package com.calverex.smart.desktop.adorn.config

class AdornNotification
