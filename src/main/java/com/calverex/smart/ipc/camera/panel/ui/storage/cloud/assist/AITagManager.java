/*
 * Owns the detection tag sheet of a cloud-storage screen: a tag list, a config row and cancel and
 * confirm buttons, inflated in the panel's theme (0 keeps the activity's) into the screen's tag
 * container (the container view of the activity, when it has one). The buttons are reported to the
 * operate listener; release takes the sheet out of the screen.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.R;

import unnamed.ResIds2;

public class AITagManager {

    public interface OnAiEventOperateListener {
        void onConfirm();

        void cancel();
    }

    private final View view;
    private OnAiEventOperateListener listener;

    public AITagManager(Activity activity, int panelTheme) {
        Context context = panelTheme != 0 ? new ContextThemeWrapper(activity, panelTheme) : activity;
        ViewGroup container = activity.findViewById(ResIds2.container);
        view = LayoutInflater.from(context).inflate(R.layout.camera_cloud_ai_tag_panel, container, false);
        if (container != null) {
            container.addView(view);
        }
        view.findViewById(R.id.ai_tag_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        view.findViewById(R.id.ai_tag_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setOnAiEventOperateListener(OnAiEventOperateListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
