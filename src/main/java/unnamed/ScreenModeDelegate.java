/*
 * Keeps a screen mode value and pushes it, with an orientation, to a ModeHost, deferring to an
 * optional VideoScreenModeBridge whenever that bridge reports full screen. Player states arrive
 * through onStateChanged, which decides whether mode 1 is allowed. Mode requests come through
 * setMode, toggleScreenMode, resetMode or updateMode, and all of them end in applyMode. The
 * landscape flag is shared state: it follows mode 1 and is fed back to LiveviewLogger when
 * updateMode recomputes the mode.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.calverex.smart.ipc.messagecenter.newmessagecenter.screenmode.VideoScreenModeBridge;

public final class ScreenModeDelegate {
    private static final String TAG = "ScreenModeDelegate";

    @Nullable
    private VideoScreenModeBridge screenModeBridge;
    private final ModeHost host;

    private int mode = 0;
    private boolean landscape = false;
    private boolean videoMode = true;
    private boolean orientationEnabled = true;

    public ScreenModeDelegate(ModeHost host) {
        this.host = host;
    }

    /**
     * Orientation stays 0 unless a full-screen bridge supplies one, and the host always receives
     * the orientation before the mode.
     */
    private void applyMode(int mode) {
        int orientation = 0;
        if (this.screenModeBridge != null && this.screenModeBridge.isFullScreen()) {
            orientation = this.screenModeBridge.getOrientation();
        }
        this.host.applyOrientation(orientation);
        this.host.applyScreenMode(mode);
    }

    /**
     * The mode is recomputed from the landscape flag only when no bridge is in full screen.
     * Otherwise the stored mode is left untouched.
     */
    public void updateMode() {
        if (this.screenModeBridge == null || !this.screenModeBridge.isFullScreen()) {
            this.mode = LiveviewLogger.isSystemOpen(false, 0, this.landscape);
            applyMode(this.mode);
        }
    }

    public int getMode() {
        return this.mode;
    }

    public void resetMode() {
        this.mode = 2;
        applyMode(this.mode);
    }

    public void onStateChanged(int state) {
        // States 100 and 104 count as video, and 102 also keeps orientation enabled. For example,
        // 102 gives videoMode false and orientationEnabled true, while any other state clears
        // both.
        boolean isVideoMode = state == 100 || state == 104;
        boolean isPausePlay = isVideoMode || state == 102;
        this.videoMode = isVideoMode;
        this.orientationEnabled = isPausePlay;
        // With orientation disabled, landscape is dropped, and the mode falls back to 0 only if
        // LiveviewLogger.shouldResetMode agrees.
        if (!this.orientationEnabled) {
            this.landscape = false;
            if (LiveviewLogger.shouldResetMode(false, this.mode)) {
                this.mode = 0;
                applyMode(this.mode);
            }
            return;
        }
        // Outside video mode, landscape follows whether the current mode is 1, except while the
        // mode is 2.
        if (!isVideoMode && this.mode != 2) {
            this.landscape = this.mode == 1;
        }
    }

    public void setMode(int mode) {
        // This method ignores mode 2, which only resetMode sets. Mode 1 is downgraded to 0 while
        // orientation is disabled.
        if (mode == 2) {
            return;
        }
        if (mode == 1 && !this.orientationEnabled) {
            mode = 0;
        }
        this.mode = mode;
        applyMode(this.mode);
    }

    public void reapplyAfterOrientation(boolean isLandscape) {
        boolean isMulti = this.screenModeBridge != null && this.screenModeBridge.isFullScreen();
        Logger3.e(TAG, "reapplyAfterOrientation isLandscape=" + isLandscape + ", isMulti=" + isMulti + ", isVideo=" + this.videoMode);
        // In full screen the bridge handles the change: landscape sets its orientation to 2 and
        // portrait toggles its screen mode. Without full screen, only portrait reapplies the
        // stored mode.
        if (isMulti) {
            if (isLandscape) {
                this.screenModeBridge.setOrientation(2);
                return;
            } else {
                this.screenModeBridge.toggleScreenMode();
                return;
            }
        }
        if (!isLandscape) {
            applyMode(this.mode);
        }
    }

    public void setScreenModeBridge(@Nullable VideoScreenModeBridge bridge) {
        this.screenModeBridge = bridge;
    }

    public void forwardState(int state) {
        this.host.forwardState(state);
    }

    public void toggleScreenMode() {
        boolean isMulti = this.screenModeBridge != null && this.screenModeBridge.isFullScreen();
        int newMode = LiveviewLogger.isSystemClose(this.mode);
        Logger3.e(TAG, "toggleScreenMode isMulti=" + isMulti + ", isVideo=" + this.videoMode + ", current=" + this.mode + ", target=" + newMode);
        // In video mode with a full-screen bridge, only the bridge receives the new value.
        // Otherwise local state and the host update first, and a full-screen bridge is told
        // afterwards.
        if (this.videoMode && isMulti) {
            this.screenModeBridge.setOrientation(newMode);
            return;
        }
        this.landscape = newMode == 1;
        this.mode = newMode;
        applyMode(newMode);
        if (isMulti) {
            this.screenModeBridge.setOrientation(newMode);
        }
    }

    public void clearScreenModeBridge(@Nullable VideoScreenModeBridge bridge) {
        // The bridge is detached only when it is the one currently held, so an older bridge cannot
        // clear a newer one.
        if (this.screenModeBridge == bridge) {
            this.screenModeBridge = null;
        }
    }
}
