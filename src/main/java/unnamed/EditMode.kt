/*
 * Enumerates three editing modes, NONE, CREATE and EDIT, with no extra data.
 */
package unnamed

enum class EditMode {
    NONE,
    CREATE,
    EDIT
}
