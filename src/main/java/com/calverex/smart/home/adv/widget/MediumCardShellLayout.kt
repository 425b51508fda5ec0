/*
 * The frame of a medium (panel device) card on a room page: a small card frame twice as wide.
 */
package com.calverex.smart.home.adv.widget

import android.content.Context
import com.calverex.smart.uibizcomponents.home.devicecard.SmallCardShellLayout

class MediumCardShellLayout(context: Context) : SmallCardShellLayout(context)
