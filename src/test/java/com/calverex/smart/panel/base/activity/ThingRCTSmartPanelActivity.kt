package com.calverex.smart.panel.base.activity

import android.app.Activity

/** A device panel screen under the panel module's name (the module isn't in the tree). */
class ThingRCTSmartPanelActivity : Activity()
