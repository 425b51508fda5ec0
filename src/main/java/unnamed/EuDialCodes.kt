/*
 * Checks whether a country code string is one of a fixed set of dial codes.
 */
package unnamed

object EuDialCodes {

    /**
     * Null, empty or blank input returns false; otherwise whitespace is trimmed before the lookup,
     * so " 49 " matches while "+49" does not.
     */
    @JvmStatic
    fun isEuDialCode(countryCode: String?): Boolean =
        countryCode
            ?.takeIf { it.isNotBlank() }
            ?.trim()
            ?.let { it in dialCodes }
            ?: false

    /**
     * 所有 EU 成员国电话区号
     */
    private val dialCodes = setOf(
        "49",
        "33",
        "39",
        "34",
        "31",
        "32",
        "43",
        "48",
        "46",
        "45",
        "358",
        "353",
        "351",
        "30",
        "420",
        "40",
        "36",
        "359",
        "421",
        "385",
        "370",
        "386",
        "371",
        "372",
        "357",
        "352",
        "356",
    )
}
