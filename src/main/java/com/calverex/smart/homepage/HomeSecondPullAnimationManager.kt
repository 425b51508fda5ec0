/*
 * Holds one process-wide HomeSecondPullAnimation and forwards toolbar binding to it until the
 * lifecycle owner that attached it is destroyed.
 */
package com.calverex.smart.homepage

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object HomeSecondPullAnimationManager {
    private var helper: HomeSecondPullAnimation? = null

    fun attachHelper(lifecycleOwner: LifecycleOwner, helper: HomeSecondPullAnimation) {
        this.helper = helper

        // 生命周期结束时释放 helper
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (HomeSecondPullAnimationManager.helper === helper) {
                    HomeSecondPullAnimationManager.helper = null
                }
            }
        })
    }

    fun bindToolbar(toolbar: Toolbar) {
        // Does nothing when no helper has been attached, or after onDestroy has cleared it.
        helper?.bindToolbar(toolbar)
    }
}
