/*
 * The space module's single-room page: a room page host hands its fragment over first, then asks
 * for a page view per room.
 */
package com.calverex.smart.space.api.service

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.api.interf.OnRoomActiveListener
import com.calverex.smart.home.adv.api.interf.SpaceRoomSelectCallback

abstract class AbsSingleRoomSpaceService {
    abstract fun getSpaceRoomPage(
        context: Context,
        pool: RecyclerView.RecycledViewPool,
        roomActiveListener: OnRoomActiveListener,
        scrollToScene: Boolean,
        scrollToStandard: Boolean
    ): View

    abstract fun onFragmentCreated(
        fragment: Fragment,
        activityResultLauncher: ActivityResultLauncher<Intent>?,
        defaultSelect: Long,
        onRoomSelectCallback: SpaceRoomSelectCallback
    )
}
