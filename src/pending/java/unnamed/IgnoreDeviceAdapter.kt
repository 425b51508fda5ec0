/*
 * Binds each IgnoreDeviceBean row of the ignoreDeviceItem layout: the icon from iconUrl, the
 * device name, and a description string that is the same for every row.
 */
package unnamed

import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.security.arm.plugin.base.adapter.BaseQuickAdapter
import com.calverex.security.arm.plugin.base.adapter.BaseViewHolder
import com.calverex.security.arm.plugin.bean.IgnoreDeviceBean

class IgnoreDeviceAdapter(data: List<IgnoreDeviceBean?>?) :
    BaseQuickAdapter<IgnoreDeviceBean, BaseViewHolder>(LayoutIds.ignoreDeviceItem, data) {
    override fun convert(helper: BaseViewHolder?, item: IgnoreDeviceBean) {
        // Nothing is bound when helper is null, and the nullable cast skips the icon when that
        // view is missing.
        helper?.let { set ->
            (set.getView(ViewIds.deviceIcon) as SimpleDraweeView?)?.setImageURI(item.iconUrl)
            set.setText(ViewIds.deviceName, item.deviceName)
            set.setText(ViewIds.deviceDesc, mContext.getString(StringIds.deviceDesc))
        }
    }
}
