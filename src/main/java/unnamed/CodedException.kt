/*
 * Exception carrying an optional error code alongside its message.
 */
package unnamed

class CodedException(val errorCode:String?,val errorMessage:String?):Exception(errorMessage)
