/*
 * The pairing errors that the app's activators report themselves (the cloud's own codes come as
 * the cloud gives them).
 */
package unnamed

enum class PairErrorCode {
    INVALID_PARAMETER;

    val errorCode: String
        get() = name
}
