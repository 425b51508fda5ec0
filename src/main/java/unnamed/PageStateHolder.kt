/*
 * The page state that automatic tracking keeps: the id (class name) of the activity on screen and
 * the last page view reported.
 */
package unnamed

object PageStateHolder {
    @Volatile
    var currentPageId: String? = null

    @Volatile
    var lastPage: PageStateInfo? = null
}
