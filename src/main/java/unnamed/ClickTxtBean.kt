/*
 * One text row of a list: title, subtitle, and whether tapping it opens something.
 */
package unnamed

class ClickTxtBean {
    var title: String? = null
    var subtitle: String? = null
    var isClickable: Boolean = false
}
