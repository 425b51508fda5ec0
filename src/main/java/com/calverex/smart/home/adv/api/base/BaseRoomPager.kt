/*
 * The view base of a room page of the home's room pager.
 */
package com.calverex.smart.home.adv.api.base

import android.content.Context
import android.widget.FrameLayout
import com.calverex.smart.home.adv.api.interf.IRoomPager

abstract class BaseRoomPager(context: Context) : FrameLayout(context), IRoomPager
