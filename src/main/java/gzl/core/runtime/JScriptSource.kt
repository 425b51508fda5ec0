/*
 * A script to run: its text with a name, or a file path; a prepared script and its code cache
 * are native handles; a script error comes back as JSException.
 */
package gzl.core.runtime

sealed class JScriptSource

class JScriptString(val source: String, val name: String) : JScriptSource()

class JScriptFile(val path: String) : JScriptSource()

class CodeCache(val path: String)

class PreparedJScript(val nativePtr: Long)

class JSException(message: String) : Exception(message)
