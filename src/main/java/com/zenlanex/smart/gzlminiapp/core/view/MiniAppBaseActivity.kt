/*
 * The base of the mini-app runtime's own screens: it keeps the mini app the screen belongs to,
 * bound once the screen has found it, and sets up the mini app's capsule (title bar, navigator,
 * page record) on the first such screen.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

open class MiniAppBaseActivity : AppCompatActivity() {

    protected var miniApp: MiniApp? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unnamed.MiniAppCapsuleManager.getInstance().init(this)
    }

    fun bindMiniApp(app: MiniApp?) {
        miniApp = app
    }
}
