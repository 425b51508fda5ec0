/*
 * Starts the evaluation of one device: start opens the evaluation screen for it.
 */
package com.calverex.evaluation.manager

import android.content.Context
import unnamed.Router2

class EvaluationManager(private val context: Context, private val devId: String?) {

    fun start() {
        Router2.open(Router2.request(context, ROUTE).putString("deviceId", devId))
    }

    companion object {
        const val ROUTE = "evaluationDevice"
    }
}
