/*
 * One reported page view: the page's type (null when its screen names none), its name, whether it
 * was the page's first appearance, and when it was reported.
 */
package unnamed

class PageStateInfo {
    var pageType: PageType? = null
    var pageName: String = ""
    var firstAppear: Boolean = false
    var time: Long = 0L
}
