/*
 * Where a page's package was loaded from; value is the name that start reports carry.
 */
package unnamed

class PageData(val value: String)
