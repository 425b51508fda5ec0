/*
 * The cloud-sync types: upload on Wi-Fi only, or on any network. map turns the cloud's type into
 * one of them; an unknown type keeps the stricter Wi-Fi-only rule.
 */
package unnamed

enum class SyncTypeMapper(val value: Int) {
    WIFI(0),
    ALL(1);

    companion object {
        fun map(type: Int): SyncTypeMapper = values().firstOrNull { it.value == type } ?: WIFI
    }
}
