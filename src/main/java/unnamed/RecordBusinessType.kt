/*
 * The kind of business an AI recording belongs to, by its numeric business type, with the unique
 * code of the mini-app that shows such a recording. The tree names no business type, so every type
 * is UNKNOWN, which has no mini-app.
 */
package unnamed

enum class RecordBusinessType(val businessType: Int, val uniqueCode: String?) {
    UNKNOWN(0, null);

    companion object {
        @JvmStatic
        fun fromBusinessType(businessType: Int?): RecordBusinessType =
            entries.firstOrNull { it.businessType == businessType } ?: UNKNOWN
    }
}
