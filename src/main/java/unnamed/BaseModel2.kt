/*
 * Base of the message list's item models.
 */
package unnamed

open class BaseModel2
