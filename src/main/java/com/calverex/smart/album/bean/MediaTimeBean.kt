/*
 * Time-header item with an optional title, always reporting TYPE_TIME.
 */
package com.calverex.smart.album.bean

class MediaTimeBean : IMediaBean {
    var title: String? = null

    override val itemType: Int
        get() = IMediaBean.TYPE_TIME
}
