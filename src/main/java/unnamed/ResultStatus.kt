/*
 * How a cloud request ended, as a BusinessResult carries it.
 */
package unnamed

enum class ResultStatus { Success, Fail }
