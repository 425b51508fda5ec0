/*
 * A JavaScript runtime bound to one thread: scripts are prepared and evaluated there, and results
 * come back as a Result.
 */
package gzl.core.runtime

import android.os.HandlerThread

interface JSRuntime {
    val nativePtr: Long
    val thread: HandlerThread
    fun destroy()
    fun setupEnvironment()
    fun prepareJavaScript(source: JScriptSource, codeCache: CodeCache?): Result<PreparedJScript>
    fun evaluateJavaScript(prepared: PreparedJScript): Result<JSValue>
    fun evaluateJavaScript(source: JScriptSource): Result<JSValue>
}
