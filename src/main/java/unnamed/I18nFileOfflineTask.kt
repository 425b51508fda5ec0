/*
 * Offline task whose file path is the i18n file that OfflineFileUtil resolves from the app id,
 * product id and timestamp.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.bean.offline.GZLOfflineInfoBean

class I18nFileOfflineTask(
    appId: String,
    offline: GZLOfflineInfoBean,
    private val productId: String?,
    private val timestamp: Long
) : BaseOfflineTask(appId, offline) {

    override fun getFilePath(): String {
        return OfflineFileUtil.getI18nFile(appId, productId, timestamp)
    }

}
