/*
 * Reports what a device-pid banner does to the statistics service (event pid_banner with the
 * banner code): shows, clicks and exposures; shows and exposures only between start and stop, the
 * time the banner is on screen.
 */
package unnamed

class BannerStateRecord {
    @Volatile
    private var started = false

    fun start(onStarted: () -> Unit) {
        started = true
        onStarted()
    }

    fun stop() {
        started = false
    }

    fun onShow(bannerCode: String) {
        if (started) StatReporter.report(EVENT, "show", bannerCode)
    }

    fun onExposure(bannerCode: String) {
        if (started) StatReporter.report(EVENT, "exposure", bannerCode)
    }

    fun onClick(bannerCode: String) = StatReporter.report(EVENT, "click", bannerCode)

    private companion object {
        const val EVENT = "pid_banner"
    }
}
