/*
 * The home list's layout managers: the first and last item on screen.
 */
package androidx.recyclerview.widget

interface IGridLayoutManager {
    fun findFirstVisibleItemPosition(): Int
    fun findLastVisibleItemPosition(): Int
}
