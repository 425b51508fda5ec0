/*
 * Reads a media file's kind from its name, and a camera message's media type from its attachments.
 * A recording from a two-lens camera carries a tag before its extension: "_L" or "_R" for the
 * lens, then the angle to turn it by in degrees, e.g. "rec_0101_L90.mp4". A message shows a cloud
 * video (104) when it has cloud video files, a video (100) or an audio clip (101) when its first
 * attached video is one, a picture (102) when it has pictures, and nothing (103) otherwise.
 */
package unnamed

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean

object MediaTypeResolver {
    private val TAG = Regex("_([LR])(\\d{1,3})?(?:\\.[^.]*)?$")
    private val AUDIO = Regex("\\.(mp3|aac|m4a|wav|amr|ogg)(\\?.*|@.*)?$", RegexOption.IGNORE_CASE)

    fun resolve(name: String?): MediaTypeInfo {
        val match = name?.let { TAG.find(it) } ?: return MediaTypeInfo(null, 0f, false)
        val digits = match.groupValues[2]
        return MediaTypeInfo(match.groupValues[1][0], if (digits.isEmpty()) 0f else digits.toFloat() % 360f, digits.isNotEmpty())
    }

    fun getRotation(name: String?): Float = resolve(name).angle

    fun resolveType(messageBean: CameraMessageBean): Int {
        val video = messageBean.attachVideos?.firstOrNull { !it.isNullOrEmpty() }
        return when {
            !messageBean.cloudVideoFiles.isNullOrEmpty() -> 104
            video != null -> if (AUDIO.containsMatchIn(video)) 101 else 100
            !messageBean.attachPics.isNullOrEmpty() || !messageBean.attachPicList.isNullOrEmpty() -> 102
            else -> 103
        }
    }
}
