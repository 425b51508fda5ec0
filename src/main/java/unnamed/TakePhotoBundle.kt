/*
 * The photo screen's launch options, read from the intent's extras: mode, scan line, square crop,
 * model check, where to go with the photo, statistics ids, guide and pending text, and the folder
 * (under the cache) where photos are kept.
 */
package unnamed

import android.content.Intent

data class TakePhotoBundle(
    private val mode: Int = 0,
    private val scan: Boolean = false,
    private val crop: Boolean = false,
    private val modelCheck: Boolean = false,
    private val modelId: String? = null,
    private val jumpUrl: String? = null,
    private val eventId: String? = null,
    private val source: String? = null,
    private val guide: String? = null,
    private val showGuide: Boolean = false,
    private val pending: String? = null,
    private val folder: String? = null,
) {
    fun toMode(): Int = mode
    fun isScanEnabled(): Boolean = scan
    fun isCropMode(): Boolean = crop
    fun isModelCheckEnabled(): Boolean = modelCheck
    fun getModelId(): String? = modelId
    fun getJumpUrl(): String? = jumpUrl
    fun getEventId(): String? = eventId
    fun statsKey(): String? = eventId
    fun reportSource(): String? = source ?: eventId
    fun guideContent(): String? = guide
    fun shouldShowGuide(): Boolean = showGuide && !guide.isNullOrEmpty()
    fun pendingText(): String? = pending
    fun directory(): String = if (folder.isNullOrEmpty()) "take_photo" else folder
    /** The gallery copies a picked picture into the same folder. */
    fun getPickerOptions(): String = directory()

    class Parser {
        fun parse(intent: Intent?): TakePhotoBundle {
            val extras = intent?.extras ?: return TakePhotoBundle()
            return TakePhotoBundle(
                mode = extras.getInt("mode", 0),
                scan = extras.getBoolean("scan", false),
                crop = extras.getBoolean("crop", false),
                modelCheck = extras.getBoolean("modelCheck", false),
                modelId = extras.getString("modelId"),
                jumpUrl = extras.getString("jumpUrl"),
                eventId = extras.getString("eventId"),
                source = extras.getString("source"),
                guide = extras.getString("guideContent"),
                showGuide = extras.getBoolean("showGuide", false),
                pending = extras.getString("pendingText"),
                folder = extras.getString("directory"),
            )
        }
    }

    companion object {
        @JvmField
        val parser = Parser()
    }
}
