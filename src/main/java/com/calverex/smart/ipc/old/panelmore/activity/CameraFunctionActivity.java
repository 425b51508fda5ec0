/*
 * Screen listing a camera's function settings. Its intent carries a camera id, and the work is
 * handed to a CameraFunctionPresenter. The activity builds that presenter in onCreate from itself
 * and the inherited cameraUuid, then passes click and switch events to it. It asks the presenter
 * to refresh on every resume and releases it in onDestroy. The presenter exists only between
 * onCreate and onDestroy, so the callbacks rely on that order.
 */
package com.calverex.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.CameraFunctionPresenter;
import unnamed.ResStrings;
import unnamed.Tracer;

public class CameraFunctionActivity extends CameraMoreBaseActivity {
    /**
     * Set once in onCreate and used by every callback. It is still null before onCreate, so
     * onClick, onSwitched and onResume must not run before it.
     */
    private CameraFunctionPresenter presenter;

    /**
     * Builds an explicit intent for this screen with the camera id stored under the key
     * extra_camera_uuid. A null cameraId is put in as is, and nothing here checks the id. The
     * caller still has to start the intent.
     */
    public static Intent newIntent(String cameraId, Context context) {
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        // Naming the class makes the intent explicit, so only this activity can receive it.
        Intent intent = new Intent(context, CameraFunctionActivity.class);
        intent.putExtra("extra_camera_uuid", cameraId);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        return intent;
    }

    /**
     * The title is fixed, read from the string resource ResStrings.titleRes, and does not depend
     * on the camera or its state.
     */
    @Override
    String getActivityTitle() {
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        return getString(ResStrings.titleRes);
    }

    /**
     * Passes the clicked row's action id through unchanged, leaving the presenter to decide what
     * it means.
     */
    @Override
    public void onClick(String actionId) {
        presenter.handleClick(actionId);
    }

    /**
     * Passes the action id and the new switch state to the presenter as they come. The activity
     * keeps no copy of the state.
     */
    @Override
    public void onSwitched(String actionId, boolean isChecked) {
        presenter.handleSwitch(actionId, isChecked);
    }

    /**
     * Check events are ignored on purpose, so checkable rows on this screen cause no action.
     */
    @Override
    public void onChecked(String actionId, boolean isChecked) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the base class finishes its setup first. The activity
        // is passed twice, alongside the camera id that the base class holds.
        presenter = new CameraFunctionPresenter(this, this, cameraUuid);
    }

    @Override
    protected void onResume() {
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        // The base resume runs before the refresh, following the usual lifecycle order.
        super.onResume();
        // Refreshes on every return to the foreground, not only on first start. Settings changed
        // on another screen therefore show up when the user comes back.
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        // The presenter is released before super.onDestroy, so it can still reach the activity
        // while it tears down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
