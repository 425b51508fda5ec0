/*
 * The reply that a receiver hands back for one message.
 */
package gzl.core.message

data class MessageResponse(val data: String)
