/*
 * The folder where mini-app offline packages are kept: the sandbox, the offline folder inside it,
 * and clearing them.
 */
package com.zenlanex.smart.gzlminiapp.core.sandbox

interface IGZLOfflineSandboxManager {
    fun getSandboxDir(): String

    fun getOfflineDir(): String

    fun clearOfflineFiles()
}
