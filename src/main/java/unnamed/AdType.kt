/*
 * Which banner a page shows: none, an AdMob banner, or the app's own (legacy) advertisements.
 */
package unnamed

enum class AdType {
    NONE,
    ADMOB,
    LEGACY,
}
