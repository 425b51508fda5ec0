/*
 * The control panel of cloud playback (the speed and mute row that the panel button opens over
 * the video): shown, hidden, laid out again on rotation, and closed when playback ends or the
 * video is tapped.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;

public class CloudController {
    private final View panel;
    private final ICameraCloudPresenter presenter;
    private final ViewVisibilityAssistBase.ViewClickListener listener;
    /**
     * The orientation from the last show call, kept so refreshLayout can show the panel again with
     * it; true until show is first called.
     */
    private boolean portrait = true;

    /**
     * The four buttons are wired once here. A button missing from root is skipped by bind, and a
     * missing panel makes every show and dismiss do nothing.
     */
    public CloudController(Activity activity, View root, ICameraCloudPresenter presenter, ViewVisibilityAssistBase.ViewClickListener listener) {
        this.panel = root.findViewById(R.id.cloud_control_panel);
        this.presenter = presenter;
        this.listener = listener;
        bind(root, R.id.cloud_speed_1, ViewVisibilityAssistBase.ClickType.SPEED_1);
        bind(root, R.id.cloud_speed_3, ViewVisibilityAssistBase.ClickType.SPEED_3);
        bind(root, R.id.cloud_speed_7, ViewVisibilityAssistBase.ClickType.SPEED_7);
        bind(root, R.id.cloud_mute, ViewVisibilityAssistBase.ClickType.MUTE);
    }

    private void bind(View root, int id, ViewVisibilityAssistBase.ClickType type) {
        View view = root.findViewById(id);
        if (view != null) {
            // Each lambda captures its own ClickType, so the listener learns which button was
            // tapped.
            view.setOnClickListener(v -> listener.onViewClick(type));
        }
    }

    public boolean isShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public void show(boolean portrait) {
        this.portrait = portrait;
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Only a visible panel is shown again, with the stored orientation; a hidden panel stays
     * hidden.
     */
    public void refreshLayout() {
        if (isShowing()) {
            show(portrait);
        }
    }

    /**
     * Tapping the video closes the panel the same way dismiss does, and reset does likewise.
     */
    public void onVideoClicked() {
        dismiss();
    }

    public void reset() {
        dismiss();
    }
}
