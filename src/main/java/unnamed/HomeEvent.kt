/*
 * An event of the user's home that the home client reports.
 */
package unnamed

class HomeEvent
