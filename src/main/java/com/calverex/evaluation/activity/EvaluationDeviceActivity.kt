/*
 * The screen where the user evaluates a device: it shows which device ("deviceId") is evaluated,
 * with the evaluation given before ("lastEvaluation") when there is one.
 */
package com.calverex.evaluation.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.R

class EvaluationDeviceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.evaluation_device_title)
        val deviceId = intent.getStringExtra("deviceId").orEmpty()
        setContentView(TextView(this).apply { text = getString(R.string.evaluation_device_for, deviceId) })
    }
}
