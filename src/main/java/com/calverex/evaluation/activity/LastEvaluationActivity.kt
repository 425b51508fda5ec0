/*
 * A device's last-evaluation screen: LastEvaluationPresenter shows the device ("deviceId") and the
 * evaluation the user gave it before ("lastEvaluation"); the button opens the evaluation page for
 * the device again. The router opens it by its class name.
 */
package com.calverex.evaluation.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calverex.evaluation.view.ILastEvaluationView
import com.calverex.smart.R
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean
import com.calverex.smart.sdk.bean.DeviceBean
import unnamed.LastEvaluationPresenter

class LastEvaluationActivity : AppCompatActivity(), ILastEvaluationView {
    private lateinit var presenter: LastEvaluationPresenter
    private lateinit var device: TextView
    private lateinit var evaluate: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.last_evaluation_title)
        device = TextView(this)
        evaluate = Button(this).apply { setOnClickListener { presenter.openEvaluationPage() } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(device)
            addView(evaluate)
        })
        presenter = LastEvaluationPresenter(this, this, intent)
        presenter.showLastEvaluation()
    }

    override fun showDeviceAndEvaluation(deviceBean: DeviceBean?, lastEvaluation: UserEvaluationBean?) {
        device.text = deviceBean?.name ?: intent.getStringExtra("deviceId").orEmpty()
        evaluate.setText(if (lastEvaluation == null) R.string.last_evaluation_evaluate else R.string.last_evaluation_again)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
