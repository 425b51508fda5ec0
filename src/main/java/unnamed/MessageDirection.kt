/*
 * Which way a logged earphone message went (its values come with the earphone debug module).
 */
package unnamed

enum class MessageDirection
