/*
 * Defines a JobScheduler service whose job does all its work inside the start callback: each
 * callback makes a fixed series of Tracer calls, ignores its parameters and returns false, so
 * nothing keeps running after it returns and nothing is rescheduled.
 */
package com.zenlanex.smart.gzlminiapp.core.service

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import unnamed.Tracer

/**
 * Description: 设置JobScheduler白名单任务
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class GZLKitWhiteListJobService : JobService() {

    /**
     * The parameters are never read, so a null jobParameters changes nothing.
     */
    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.enter()
        Tracer.enter()
        // Returning false tells the framework the job is already finished, so jobFinished never
        // has to be called and the job's wakelock is released.
        return false
    }

    /**
     * The framework calls this only for a job still running, which onStartJob's false result rules
     * out; returning false here declines rescheduling.
     */
    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.enter()
        Tracer.enter()
        Tracer.enter()
        Tracer.enter()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.enter()
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.enter()
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.enter()
        Tracer.enter()
        Tracer.enter()
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.step(0)
        Tracer.enter()
        Tracer.enter()
        Tracer.enter()
        Tracer.step(0)
        Tracer.step(0)
        Tracer.enter()
        Tracer.step(0)
        return false
    }

    /**
     * The companion object declares no members.
     */
    companion object
}
