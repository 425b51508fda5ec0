/*
 * How page views are logged: the event name that each report is written under.
 */
package unnamed

class PageEventConfig {
    var eventName: String = "page_view"
}
