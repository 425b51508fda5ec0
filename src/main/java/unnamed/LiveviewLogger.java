/*
 * The screen-mode rules of the live view, logged as they decide: mode 1 is landscape, 0 portrait.
 * isSystemOpen gives the mode that the landscape flag asks for, shouldResetMode whether a mode must
 * fall back to portrait once rotation is no longer allowed, and isSystemClose the mode a toggle
 * switches to.
 */
package unnamed;

public final class LiveviewLogger {
    private static final String TAG = "LiveviewLogger";

    private LiveviewLogger() {
    }

    public static int isSystemOpen(boolean multiScreen, int currentMode, boolean landscape) {
        int mode = landscape ? 1 : 0;
        Logger3.e(TAG, "mode from orientation: landscape=" + landscape + " -> " + mode);
        return mode;
    }

    public static boolean shouldResetMode(boolean multiScreen, int mode) {
        return mode == 1;
    }

    public static int isSystemClose(int mode) {
        return mode == 1 ? 0 : 1;
    }
}
