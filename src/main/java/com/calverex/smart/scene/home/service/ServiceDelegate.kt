/*
 * The scene service's tick handler: each new minute of the scene home's clock is told to the
 * service's observers of EVENT_TICK (the minute of the day), so shown countdowns follow it. The
 * first tick (the clock's start, while the service is still being built) only sets the minute.
 */
package com.calverex.smart.scene.home.service

import com.calverex.smart.scene.business.service.SceneHomeService

internal class ServiceDelegate(private val service: SceneHomeService) {
    private var lastMinute = -1L

    fun onTick(tick: Long) {
        val minute = tick / 60_000L
        if (minute == lastMinute) return
        val first = lastMinute < 0
        lastMinute = minute
        if (first) return
        service.notifyEvent(EVENT_TICK, (minute % (24 * 60)).toInt())
    }

    companion object {
        const val EVENT_TICK = "scene_tick"
    }
}
