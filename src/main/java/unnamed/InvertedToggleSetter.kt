/*
 * Acts as a one-argument callback that sets the view model's switch LiveData to the negation of a
 * flag fixed at construction, whatever argument it gets.
 */
package unnamed

/**
 * The inverted flag never changes, so each instance always writes the same value.
 */
class InvertedToggleSetter(
    private val viewModel: SettingViewModel,
    private val inverted: Boolean
) : Function1<Boolean?, Unit> {

    /**
     * The value parameter is never read. Example: inverted true writes false, inverted false
     * writes true, and a null argument gives the same result as any other.
     */
    fun applyInverted(value: Boolean?) {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        // This is the only state change in the file, and it happens on every call, even when the
        // stored value already matches.
        SettingViewModel.switchLiveData(this.viewModel).setValue(!this.inverted)
    }

    /**
     * Passes p1 on to applyInverted; the Tracer calls around it pass only 0 and their results are
     * unused.
     */
    override fun invoke(p1: Boolean?) {
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        // The call runs synchronously, so the LiveData has been written by the time invoke
        // returns.
        this.applyInverted(p1)
        Tracer.mark(0)
        Tracer.mark(0)
    }
}
