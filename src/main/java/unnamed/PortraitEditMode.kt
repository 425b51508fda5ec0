/*
 * How the user may change the profile picture: take or pick a photo, choose a default icon, or not
 * at all.
 */
package unnamed

enum class PortraitEditMode { TAKE_PHOTO, DEFAULT_ICON, DISABLE }
