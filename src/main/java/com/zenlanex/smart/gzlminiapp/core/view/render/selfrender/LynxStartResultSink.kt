/*
 * Takes the outcome of starting a self-rendered (Lynx) page: status "success" or "fail", the
 * error code and message (0 and "" on success), the page path and where its package came from.
 */
package com.zenlanex.smart.gzlminiapp.core.view.render.selfrender

interface LynxStartResultSink {
    fun onResult(status: String, code: Int, message: String, pagePath: String, packageSource: String)
}
