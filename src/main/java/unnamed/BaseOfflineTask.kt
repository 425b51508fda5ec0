/*
 * One file of a mini app's offline package: the app it belongs to, the package description it was
 * built with, and where the file lies (getFilePath).
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean

abstract class BaseOfflineTask(protected val appId: String, protected val offline: GZLOfflineInfoBean) {
    abstract fun getFilePath(): String
}
