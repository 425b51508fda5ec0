/*
 * Declares the callbacks a screen implements so that calling code can show MJPEG items, an empty
 * state, loading, download progress, errors, and closing.
 */
package com.calverex.smart.ipc.messagecenter.contract

import com.calverex.smart.ipc.messagecenter.bean.MJPEGInfoItemBean

interface CameraMJEPGContract {
    interface View {
        fun showEmptyView()
        fun showItems(items: List<MJPEGInfoItemBean>)
        fun showToast(fail: Int)
        fun showLoading()
        fun hideLoading()
        fun showDownloadProgress(pos: Int)
        fun showNetworkError()
        fun finishActivity()
        fun hideEmptyView()
    }
}
