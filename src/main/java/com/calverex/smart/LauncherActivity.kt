/*
 * The launcher screen: shows the app's home screen, the one the whole-house service creates for
 * the current home (the mixed home with its room pages), else the home card page.
 */
package com.calverex.smart

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.mix.cy.MixHomeAdvFragment

class LauncherActivity : AppCompatActivity() {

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
    }

    companion object {
        const val HOME_TAG = "home"
    }
}
