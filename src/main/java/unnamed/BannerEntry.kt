/*
 * One banner of a banner card, as the banner list and its updater compare them: the same banner
 * (by id), and the same content to show.
 */
package unnamed

interface BannerEntry {
    fun sameId(other: BannerEntry): Boolean

    fun sameContent(other: BannerEntry): Boolean
}
