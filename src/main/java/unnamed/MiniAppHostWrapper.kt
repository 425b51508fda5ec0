/*
 * The mini-app context that the API engine and its plug-ins are given: it wraps the mini app's
 * own context (same mini app, same page), so that they hold a context of their own and not the one
 * that owns the channel.
 */
package unnamed

class MiniAppHostWrapper(host: MiniAppContext) : MiniAppContext(host, host.miniAppHost(), host.pageConfig)
