/*
 * Marks each album list item as a time header or a media entry.
 */
package com.calverex.smart.album.bean

interface IMediaBean {
    
    val itemType: Int

    companion object {
        /**
         * 时间类型
         */
        const val TYPE_TIME: Int = 0

        /**
         * 多媒体数据类型
         */
        const val TYPE_MEDIA = 1
    }
}
