/*
 * The base of the playback bottom bars (cloud and card): the state of the bar (days loaded, a day
 * shown, none) and the control visibility that each state asks for.
 */
package unnamed;

public abstract class PlaybackAssistBase {
    public static final int STATE_NONE = 0;
    public static final int STATE_DAY = 1;

    protected int currentState = STATE_NONE;

    public int getCurrentState() {
        return currentState;
    }

    /** Whether the controls show in a state: only while a day is shown. */
    public boolean resolveState(int state) {
        return state == STATE_DAY;
    }
}
