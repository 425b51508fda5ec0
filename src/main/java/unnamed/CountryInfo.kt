/*
 * Holds a country's nullable code and name, plus a nick name that Java callers may omit through
 * @JvmOverloads and that no getter exposes.
 */
package unnamed

open class CountryInfo @JvmOverloads constructor(countryCode: String?, countryName: String?, nickName: String = "") {
    private val country_code: String?
    private val country_name: String?
    private val nickName: String
    init {
        this.country_code = countryCode
        this.country_name = countryName
        this.nickName = nickName
    }

    fun getCountryCode(): String? {
        return country_code
    }

    fun getCountryName(): String? {
        return country_name
    }
}
