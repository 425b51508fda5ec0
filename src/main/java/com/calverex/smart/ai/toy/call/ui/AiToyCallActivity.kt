/*
 * The AI toy's call screen: the call alert's answer and the "ai_toy_call" route open it with the
 * call ("thing_call"), the caller's name ("intent_title", else the call's device id) and the
 * alert's text ("intent_content"). It shows who calls; the call's panel (talk, video) is the call
 * module's, which this repository doesn't hold.
 */
package com.calverex.smart.ai.toy.call.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.ai.toy.call.R
import com.calverex.smart.call.module.api.bean.ThingCall

class AiToyCallActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_toy_call_activity)
        @Suppress("DEPRECATION")
        val call = intent.getParcelableExtra<ThingCall>("thing_call")
        findViewById<TextView>(R.id.ai_toy_call_caller).text = intent.getStringExtra("intent_title") ?: call?.targetId
        findViewById<TextView>(R.id.ai_toy_call_state).text =
            intent.getStringExtra("intent_content") ?: getString(R.string.ai_toy_call_content)
    }
}
