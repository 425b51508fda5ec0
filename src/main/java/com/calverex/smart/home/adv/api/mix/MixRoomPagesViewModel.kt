/*
 * The mixed home's pages (the home page and the room pages) within one activity: which one shows.
 */
package com.calverex.smart.home.adv.api.mix

import androidx.lifecycle.ViewModel

class MixRoomPagesViewModel : ViewModel() {
    /** True while the home page (not a room page) is the one shown. */
    var isCurrentHomePage: Boolean = true
}
