/*
 * Keeps deferred popup payloads for image and mini-app ads as JSON arrays in two secure preference
 * slots, with at most one entry per push tag. Each public call re-reads its whole slot, changes
 * the list in memory and writes it back. Append methods stamp each entry with the current time.
 * Peek methods only return entries stamped before this process began, so a popup saved now can
 * only surface after a restart. Callers drop a shown entry with the consume methods, because
 * peeking never removes it.
 */
package unnamed

import android.text.TextUtils

import com.calverex.smart.activitypush.bean.AdImageBean
import com.calverex.smart.activitypush.bean.AdMiniAppBean
import com.calverex.smart.activitypush.bean.DeferEntry
import com.calverex.smart.activitypush.bean.ImageDeferEntry
import com.calverex.smart.activitypush.bean.MiniAppDeferEntry
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil

/**
 * Store for deferred MQTT popup payloads.
 *
 * <p>Payloads are persisted in two [ThingSecurityPreferenceGlobalUtil] slots:</p>
 * <ul>
 *   <li>`sp_key_marketing_defer_mqtt_image` —— image popups</li>
 *   <li>`sp_key_marketing_defer_mqtt_miniapp` —— mini-app popups</li>
 * </ul>
 *
 * <p>Rules:</p>
 * <ul>
 *   <li>Each slot keeps at most [MAX_ITEMS] entries (FIFO, oldest dropped)</li>
 *   <li>Entries without a save time or older than [ONE_WEEK_IN_MILLIS] are
 *       dropped on [peekImage] / [peekMiniApp]</li>
 *   <li>[peekImage] / [peekMiniApp] only return an entry whose
 *       [DeferEntry.savedAt] lies before the start of the current process;
 *       the returned entry stays stored</li>
 *   <li>[clear] wipes both slots entirely</li>
 * </ul>
 *
 * <p>Every public method is synchronized on this object.</p>
 */
object DeferredAdStore {

    /** Hard upper bound on items per slot. */
    private const val MAX_ITEMS = 10

    /** Stored item TTL — 7 days. */
    private const val ONE_WEEK_IN_MILLIS = 7L * 24L * 60L * 60L * 1000L

    /**
     * `System.currentTimeMillis()` sampled once when this object is initialised.
     * Entries whose `savedAt` falls before this value were persisted by a
     * previous process.
     */
    private val PROCESS_START_MILLIS: Long = System.currentTimeMillis()

    /**
     * Counts the entries currently stored under [key] for diagnostic logging.
     * Returns 0 if the slot is empty; -1 if the JSON cannot be parsed.
     */
    private inline fun countStoredEntries(key: String): Int {
        val json = ThingSecurityPreferenceGlobalUtil.getString(key)
        if (TextUtils.isEmpty(json)) return 0
        return try {
            // Parses without an element type because only the array length is needed; a null parse
            // result counts as 0.
            com.alibaba.fastjson.JSON.parseArray(json)?.size ?: 0
        } catch (_: Exception) {
            -1
        }
    }

    /**
     * Whether an entry was persisted by a previous process.
     *
     * @param entry Persisted entry.
     * @return `true` if it has a save time that lies before the start of the
     *   current process; `false` otherwise.
     */
    private fun isSavedByPreviousProcess(entry: DeferEntry): Boolean =
        entry.savedAt >= 1L && entry.savedAt < PROCESS_START_MILLIS

    /**
     * Drop expired entries (or entries without a save time) from [items] in place.
     */
    private fun <T : DeferEntry> removeExpired(items: MutableList<T>): MutableList<T> {
        val now = System.currentTimeMillis()
        // A save time of 0 or below means the entry was never stamped; otherwise the age must
        // exceed the TTL strictly, e.g. saved 8 days ago gives 691,200,000 ms > 604,800,000 ms and
        // is dropped, while exactly 7 days is kept.
        val expired = items.filter { it.savedAt <= 0 || now - it.savedAt > ONE_WEEK_IN_MILLIS }
        // Returns the same list object in both branches, so callers may keep using their own
        // reference.
        if (expired.isEmpty()) return items
        expired.forEach {
            // Age in whole hours for the log, e.g. 8 days gives 192; -1 marks an entry with no
            // save time.
            val ageHours = if (it.savedAt > 0) (now - it.savedAt) / (60L * 60L * 1000L) else -1L
            L.i(TAG, "drop expired defer entry pushTag=${it.pushTag}, ageHour=$ageHours, ttlDay=7")
            // Also release the expired entry's unique key
            it.uniqueKey?.takeIf { key -> key.isNotEmpty() }?.let { key ->
                ThingSecurityPreferenceGlobalUtil.remove(key)
            }
        }
        // Mutates the caller's list in place rather than building a new one.
        items.removeAll(expired.toSet())
        return items
    }

    /**
     * Read a list slot from [key]. Empty → empty list; parse error → slot cleared,
     * empty list + log.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> readList(key: String, clazz: Class<T>): MutableList<T> {
        val json = ThingSecurityPreferenceGlobalUtil.getString(key)
        if (TextUtils.isEmpty(json)) return ArrayList()
        return try {
            val parsed = com.alibaba.fastjson.JSON.parseArray(json, clazz)
            // toMutableList yields a list the callers can edit, and a null parse result becomes an
            // empty list.
            parsed?.toMutableList() ?: ArrayList()
        } catch (e: Exception) {
            L.e(TAG, "read $key failed, drop cache: ${e.message}")
            // Blanks the slot so the next read starts from an empty list instead of failing on the
            // same JSON again.
            ThingSecurityPreferenceGlobalUtil.set(key, "")
            ArrayList()
        }
    }

    private fun loadImageEntries(): MutableList<ImageDeferEntry> {
        return readList(KEY_IMAGE, ImageDeferEntry::class.java)
    }

    private fun loadMiniAppEntries(): MutableList<MiniAppDeferEntry> {
        return readList(KEY_MINIAPP, MiniAppDeferEntry::class.java)
    }

    private fun <T> writeList(key: String, items: List<T>) {
        try {
            // An empty list is written as an empty string, the same value readList treats as empty
            // and clear writes; a failed write is only logged, so that call's changes are not
            // persisted.
            ThingSecurityPreferenceGlobalUtil.set(
                key,
                if (items.isEmpty()) "" else com.alibaba.fastjson.JSON.toJSONString(items)
            )
        } catch (e: Exception) {
            L.e(TAG, "write $key failed: ${e.message}")
        }
    }

    private fun saveImageEntries(items: List<ImageDeferEntry>) {
        writeList(KEY_IMAGE, items)
    }

    private fun saveMiniAppEntries(items: List<MiniAppDeferEntry>) {
        writeList(KEY_MINIAPP, items)
    }

    @Synchronized
    fun appendImage(pushTag: String, uniqueKey: String, bean: AdImageBean) {
        val items = loadImageEntries()
        // Replace any existing entry having same pushTag to keep at most one item per push
        items.removeAll { it.pushTag == pushTag }
        // The new entry's save time is after the process start, so peekImage skips it until a
        // later process.
        items.add(
            ImageDeferEntry().apply {
                this.pushTag = pushTag
                this.uniqueKey = uniqueKey
                this.savedAt = System.currentTimeMillis()
                this.bean = bean
            }
        )
        // New entries go to the end, so index 0 is the oldest; e.g. 10 stored plus one new gives
        // 11, and one entry is dropped.
        while (items.size > MAX_ITEMS) {
            items.removeAt(0)
        }
        saveImageEntries(items)
        L.i(TAG, "appendImage pushTag=$pushTag, activityId=${bean.activityId}, size=${items.size}")
    }

    @Synchronized
    fun appendMiniApp(pushTag: String, uniqueKey: String, bean: AdMiniAppBean) {
        val items = loadMiniAppEntries()
        // Same replace-by-tag rule as the image slot, keeping at most one entry per push.
        items.removeAll { it.pushTag == pushTag }
        items.add(
            MiniAppDeferEntry().apply {
                this.pushTag = pushTag
                this.uniqueKey = uniqueKey
                this.savedAt = System.currentTimeMillis()
                this.bean = bean
            }
        )
        // Oldest-first trimming to the same cap as the image slot.
        while (items.size > MAX_ITEMS) {
            items.removeAt(0)
        }
        saveMiniAppEntries(items)
        L.i(TAG, "appendMiniApp pushTag=$pushTag, activityId=${bean.activityId}, size=${items.size}")
    }

    @Synchronized
    fun clear() {
        // The counts are read before the slots are blanked, so the log shows what was discarded.
        L.i(
            TAG,
            "clear, image=${countStoredEntries(KEY_IMAGE)}, miniApp=${countStoredEntries(KEY_MINIAPP)}"
        )
        ThingSecurityPreferenceGlobalUtil.set(KEY_IMAGE, "")
        ThingSecurityPreferenceGlobalUtil.set(KEY_MINIAPP, "")
    }

    /**
     * Consume (remove) the image entries stored for [pushTag]; the list is only
     * persisted again if something was removed.
     */
    @Synchronized
    fun consumeImage(pushTag: String) {
        val items = loadImageEntries()
        // removeAll returns false when no entry matched, and then the unchanged list is not
        // written back.
        if (items.removeAll { it.pushTag == pushTag }) {
            saveImageEntries(items)
            L.i(TAG, "consumeImage pushTag=$pushTag, size=${items.size}")
        } else {
            L.i(TAG, "consumeImage pushTag=$pushTag, nothing to consume")
        }
    }

    @Synchronized
    fun consumeMiniApp(pushTag: String) {
        val items = loadMiniAppEntries()
        if (items.removeAll { it.pushTag == pushTag }) {
            saveMiniAppEntries(items)
            L.i(TAG, "consumeMiniApp pushTag=$pushTag, size=${items.size}")
        } else {
            L.i(TAG, "consumeMiniApp pushTag=$pushTag, nothing to consume")
        }
    }

    @Synchronized
    fun peekImage(pushTag: String): AdImageBean? {
        val items = loadImageEntries()
        // removeExpired prunes and returns the same list, so `expired` and `items` refer to one
        // object.
        val expired = removeExpired(items)
        // Because appendImage keeps one entry per tag, at most one entry can match here.
        val entry = expired.firstOrNull {
            it.pushTag == pushTag && isSavedByPreviousProcess(it)
        }
        // Persist the list after expired entries were dropped; the hit entry
        // itself stays stored.
        saveImageEntries(items)
        // Entries stamped at or after the process start; unstamped entries were already pruned, so
        // they are not counted.
        val savedThisProcess = items.count { !isSavedByPreviousProcess(it) }
        L.i(
            TAG,
            "peekImage pushTag=$pushTag, hit=${entry != null}, total=${items.size}, " +
                "savedThisProcess=$savedThisProcess"
        )
        // The entry stays stored after this returns, so a later peek for the same tag hits again
        // until consumeImage is called.
        return entry?.bean
    }

    @Synchronized
    fun peekMiniApp(pushTag: String): AdMiniAppBean? {
        val items = loadMiniAppEntries()
        // Prunes the mini-app list in place and returns that same list object.
        val expired = removeExpired(items)
        val entry = expired.firstOrNull {
            it.pushTag == pushTag && isSavedByPreviousProcess(it)
        }
        // Written back whether or not anything was pruned.
        saveMiniAppEntries(items)
        val savedThisProcess = items.count { !isSavedByPreviousProcess(it) }
        L.i(
            TAG,
            "peekMiniApp pushTag=$pushTag, hit=${entry != null}, total=${items.size}, " +
                "savedThisProcess=$savedThisProcess"
        )
        // Like peekImage, this does not remove the hit entry.
        return entry?.bean
    }

    /** SharedPreferences slot for image entries. */
    private const val KEY_IMAGE = "sp_key_marketing_defer_mqtt_image"

    /** SharedPreferences slot for mini-app entries. */
    private const val KEY_MINIAPP = "sp_key_marketing_defer_mqtt_miniapp"

    /**
     * Log tag shared by every message from this store.
     */
    private const val TAG = "MqttPopupDeferStore"
}
