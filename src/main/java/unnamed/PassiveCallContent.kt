/*
 * The content shown over a passive call: the card's title and text, the avatar video files, their
 * key, and the avatar image.
 */
package unnamed

class PassiveCallContent(
    val title: String?,
    val content: String?,
    val files: List<String>,
    val secretKey: String?,
    val virtualImageUrl: String?
)
