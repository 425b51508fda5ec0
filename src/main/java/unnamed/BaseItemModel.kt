/*
 * Base of the list item models.
 */
package unnamed

open class BaseItemModel
