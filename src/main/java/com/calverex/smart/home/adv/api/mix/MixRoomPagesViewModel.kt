/*
 * The mixed home's pages (the home page and the room pages) within one activity: which one shows,
 * and the last room tab change asked from the room list (group tag and room).
 */
package com.calverex.smart.home.adv.api.mix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MixRoomPagesViewModel : ViewModel() {
    /** True while the home page (not a room page) is the one shown. */
    var isCurrentHomePage: Boolean = true

    /** The group tag id and the room id of the last tab change. */
    val roomTabChange = MutableLiveData<Pair<Long, Long>>()

    fun notifyRoomTabChange(tagId: Long, roomId: Long) {
        roomTabChange.value = tagId to roomId
    }
}
