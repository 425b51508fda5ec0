/*
 * Specializes ApiManager with String for all three type parameters; a plug-in API manager
 * extends it with the lifecycle callbacks.
 */
package unnamed

import com.calverex.android.universal.apimanager.ApiManager

abstract class StringApiManager : ApiManager<String, String, String>
