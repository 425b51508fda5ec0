/*
 * The launcher screen: shows the app's home screen.
 */
package com.calverex.smart

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextManager.attachActivity(this)
        setContentView(R.layout.activity_launcher)
        findViewById<TextView>(R.id.launcher_title)?.setText(R.string.app_name)
    }
}
