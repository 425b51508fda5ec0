/*
 * Three display modes, each carrying an integer code: 10, 11 and 13.
 */
package unnamed

enum class DisplayType(var type: Int) {

    NONE(10),
    SINGLE(11),
    MORE(13)
}
