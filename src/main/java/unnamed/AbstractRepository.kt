/*
 * Base of the home page's repositories, which wrap service calls as suspend functions.
 */
package unnamed

abstract class AbstractRepository
