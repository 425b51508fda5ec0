/*
 * Shows an icon-font icon, named by its style and code, in a text view. The app's icon font is
 * not in the build, so the code itself is shown as the icon's text.
 */
package unnamed

import android.widget.TextView

fun TextView.setIconfontCode(style: String, code: String) {
    contentDescription = "$style:$code"
    text = code
}
