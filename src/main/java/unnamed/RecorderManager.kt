/*
 * Holds up to three recorders, filled by the init methods, and sends start and stop calls to the
 * first one that is set and not busy, in primary, secondary, tertiary order. Stopping also clears
 * that recorder's slot, so later calls fall to the next slot until it is filled again.
 */
package unnamed

import android.view.View

object RecorderManager {

    private var primaryRecorder: PrimaryRecorderImpl? = null
    private var secondaryRecorder: NamedRecorder? = null
    private var tertiaryRecorder: DiyHomeTabType? = null

    // Returns the first recorder that is set and not busy.
    private fun findActiveRecorder(): Recorder? {
        // A busy primary lets the secondary take the call while the primary stays set.
        if (primaryRecorder != null && !primaryRecorder!!.isBusy()) {
            return primaryRecorder
        } else if (secondaryRecorder != null && !secondaryRecorder!!.isBusy()) {
            return secondaryRecorder
        } else if (tertiaryRecorder != null && !tertiaryRecorder!!.isBusy()) {
            return tertiaryRecorder
        }
        return null
    }

    /**
     * @param name name of the component for which we're recording
     */
    fun startRecording(start: Boolean, name: String, cache: Boolean) {
        // With every slot empty or busy, the call is dropped.
        findActiveRecorder()?.record(start, name, cache)
    }

    fun stopRecording(view: View?) {
        findActiveRecorder()?.also {
            it.stop()
            removeRecorder(it)
        }
    }

    fun removeRecorder(recorder: Recorder) {
        if (primaryRecorder == recorder) {
            primaryRecorder = null
        }
        if (secondaryRecorder == recorder) {
            secondaryRecorder = null
        }
        if (tertiaryRecorder == recorder) {
            tertiaryRecorder = null
        }
    }

    fun initPrimaryRecorder() {
        primaryRecorder = PrimaryRecorderImpl()
    }

    fun initSecondaryRecorder() {
        // The resource flag chooses between a fixed name and the default constructor.
        secondaryRecorder = if (ServiceLocator.application().resources.getBoolean(ResourceFlags.changeSpaceRecorderEnabled)) {
            NamedRecorder("DIYHome_changeSpace")
        } else {
            NamedRecorder()
        }
    }

    fun initTertiaryRecorder() {
        tertiaryRecorder = DiyHomeTabType()
    }

}
