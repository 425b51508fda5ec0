/*
 * Service base type whose subclasses must implement showing a theme debug panel.
 */
package com.calverex.smart.debug.theme.api

import unnamed.ServiceHandle

abstract class AbsThemeDebugService : ServiceHandle() {

    abstract fun showDebugPanel()
}
