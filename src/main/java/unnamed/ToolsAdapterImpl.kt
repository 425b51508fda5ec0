/*
 * Fulfils the mini-app tools adapter by delegating file copying to FileUtils and device-ID lookup
 * to PhoneUtil, using the application from ServiceLocator.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IToolsAdapter
import com.calverex.smart.android.common.utils.PhoneUtil

class ToolsAdapterImpl : IToolsAdapter {
    override fun copyFile(absFilePath: String, destPath: String, isCheckPathTravel: Boolean): Boolean {
        return FileUtils.copyFile(absFilePath, destPath, isCheckPathTravel)
    }

    override fun getDeviceId(): String {
        return PhoneUtil.getDeviceID(ServiceLocator.getApplication())
    }
}
