/*
 * The configuration of the page that a mini-app context is made for; the app-wide context of a
 * mini app (MiniApp.getUniContext) has none.
 */
package unnamed

class PageConfig
