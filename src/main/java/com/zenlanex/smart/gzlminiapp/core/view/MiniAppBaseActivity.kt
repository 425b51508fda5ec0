/*
 * The base of the mini-app runtime's own screens: it keeps the mini app the screen belongs to,
 * bound once the screen has found it.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import androidx.appcompat.app.AppCompatActivity
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

open class MiniAppBaseActivity : AppCompatActivity() {

    protected var miniApp: MiniApp? = null
        private set

    fun bindMiniApp(app: MiniApp?) {
        miniApp = app
    }
}
