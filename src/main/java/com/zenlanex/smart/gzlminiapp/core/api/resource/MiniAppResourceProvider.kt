/*
 * Finds a mini app's own files: findFile gives the file at a path relative to the mini app's folder
 * (null when it isn't there), kitDirectories gives the folder of each named kit.
 */
package com.zenlanex.smart.gzlminiapp.core.api.resource

import java.io.File

interface MiniAppResourceProvider {
    fun findFile(relativePath: String): File?

    fun kitDirectories(kitNames: Set<String>): Map<String, String>
}
