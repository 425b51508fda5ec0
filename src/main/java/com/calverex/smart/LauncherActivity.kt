/*
 * The launcher screen: shows the app's home screen, the one the whole-house service creates for
 * the current home (the mixed home with its room pages), else the home card page. It is the home
 * tab of the main screen: the assistant entry docks at its bottom (HeyEntryHostController), and
 * the home's lists register with it to scroll above the entry.
 */
package com.calverex.smart

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.ai.assistant.api.HeyEntryContentRetreatHost
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.mix.cy.MixHomeAdvFragment
import unnamed.HeyEntryHostController

class LauncherActivity : AppCompatActivity(), HeyEntryContentRetreatHost {
    private val heyEntry by lazy { HeyEntryHostController(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextManager.attachActivity(this)
        setContentView(R.layout.activity_launcher)
        findViewById<TextView>(R.id.launcher_title)?.setText(R.string.app_name)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.launcher_home, serviceOf<AbsWholeHouseService>()?.createHomeFragment() ?: MixHomeAdvFragment(), HOME_TAG)
                .commitNow()
        }
        heyEntry.setCurrentTab(HOME_TAB)
    }

    override fun registerRetreatTarget(target: View) = heyEntry.registerRetreatTarget(target)

    override fun unregisterRetreatTarget(target: View) = heyEntry.unregisterRetreatTarget(target)

    override fun onDestroy() {
        super.onDestroy()
        heyEntry.release()
    }

    companion object {
        const val HOME_TAG = "home"

        /** The home tab's name among the main screen's tabs. */
        const val HOME_TAB = "thing_device"
    }
}
