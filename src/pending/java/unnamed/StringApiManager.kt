/*
 * Specializes ApiManager with String for all three type parameters.
 */
package unnamed

import com.calverex.android.universal.apimanager.ApiManager

class StringApiManager : ApiManager<String, String, String>
