/*
 * The player screen that ScreenModeDelegate drives: it takes the orientation, then the screen mode
 * (0 portrait, 1 landscape, 2 reset), and the player states passed on.
 */
package unnamed;

public interface ModeHost {
    void applyOrientation(int orientation);

    void applyScreenMode(int mode);

    void forwardState(int state);
}
