/*
 * An adapter that says how wide each view type lays out: 2 and 3 take one column, the other
 * styles the whole row.
 */
package androidx.recyclerview.widget

interface ViewType2Style {
    fun viewType2Style(viewType: Int): Int
}
