/*
 * Serves as the cloud-storage screen for one camera device, holding the presenter, two assist
 * helpers, an image animator, a loading view, the device id and the current screen mode. Static
 * accessors that take the fragment as a parameter let other code read the cloud assist, AI assist,
 * animator, device id and screen mode, and set the screen mode, without touching the fields
 * directly. Setup and resume both end in restoreVideoPosition, so the two paths share one restore
 * step. The cloud-storage request goes through the presenter with the current home id, so the
 * presenter must be assigned before loadCloudStorageUrl runs. Three small helpers close or confirm
 * a dialog that the caller passes in.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudAiDetectAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.modular.annotation.ThingOptionalApi;

import unnamed.CloudCustomAssist;
import unnamed.ImageAnimator;
import unnamed.Tracer;

/**
 * Acts as the receiving side for several contracts at once: the cloud storage and camera cloud
 * view interfaces, view clicks from the visibility assist, recycler events from the recycler
 * assist, bird identification results and image quality cache updates. Because one instance is
 * registered in all these roles, its fields are shared state that every callback path can read or
 * change.
 */
@ThingOptionalApi
public class CloudStorageFragment extends Fragment
        implements ICloudStorage, ICameraCloudView,
        ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener,
        CloudIdentifyBirdAssist.OnBirdIdentityListener, SmartImageQualityTTTCacheNotifier.Listener {

    /**
     * Animator handed out unchanged by getAnimator; as an object field it holds null until
     * something assigns it, and callers get whatever value it holds at call time.
     */
    private ImageAnimator animator;

    /**
     * Checked by startAnimationIfVisible, so it must be assigned before that method runs or the
     * visibility check throws a NullPointerException.
     */
    private View loadingView;

    /**
     * Package-private, so code in the same package can also read it directly besides getDeviceId;
     * it is null until assigned.
     */
    String deviceId;

    /**
     * Target of loadCloudStorageUrl; it is protected, so a subclass may supply its own presenter,
     * and it must be non-null before any storage URL request.
     */
    protected ICameraCloudPresenter presenter;

    /**
     * Returned as-is by getAiAssist; nothing in the methods here copies or replaces it.
     */
    private CloudAiDetectAssist aiAssist;

    /**
     * Returned as-is by getCloudAssist; as with the other object fields, it stays null until
     * assigned.
     */
    private CloudCustomAssist cloudAssist;

    /**
     * Starts as the SHORT mode code, so getScreenMode returns that code until setScreenMode stores
     * another value. It holds a plain int code, not the ScreenMode enum, so any int can end up
     * here.
     */
    private int screenMode = ScreenMode.SHORT.getCode();

    /**
     * Static reader for the private cloudAssist field, taking the fragment explicitly so code
     * holding only a fragment reference can reach it. A null fragment throws a
     * NullPointerException at the field read, after the Tracer calls that come before it have
     * already run.
     */
    static CloudCustomAssist getCloudAssist(CloudStorageFragment fragment) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        // The field is read here, between the two runs of Tracer calls, so the returned value is
        // what cloudAssist held at this point, not at method entry.
        CloudCustomAssist assist = fragment.cloudAssist;
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        return assist;
    }

    /**
     * Starts the given drawable only when the loading view is VISIBLE. For INVISIBLE or GONE it
     * does nothing, which means it neither starts nor stops an animation that is already running.
     * For example, a loading view set to GONE leaves the drawable in whatever state it had.
     */
    private void startAnimationIfVisible(AnimationDrawable drawable) {
        // Compares against VISIBLE alone, so INVISIBLE counts the same as GONE here.
        if (loadingView.getVisibility() == View.VISIBLE) {
            drawable.start();
        }
    }

    /**
     * Static reader for the private aiAssist field; unlike getCloudAssist it reads the field
     * first, so the returned value is the one at entry, and a null fragment fails before any
     * Tracer call.
     */
    static CloudAiDetectAssist getAiAssist(CloudStorageFragment fragment) {
        CloudAiDetectAssist assist = fragment.aiAssist;
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        return assist;
    }

    /**
     * Setup path for a given view that ends by restoring the video position. It shares that last
     * step with onResumeRestore, so a change to restoreVideoPosition affects both first setup and
     * resume.
     */
    private void setupViews(View view) {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        // The restore step comes last, after every earlier statement in this method has run;
        // anything that the restore relies on must therefore already be in place when this line is
        // reached.
        restoreVideoPosition();
    }

    /**
     * Static bridge that calls runActions on the given fragment with both runnables in the same
     * order. It returns nothing; any exception thrown by runActions propagates to the caller, and
     * the Tracer calls after it are then skipped.
     */
    static void invokeRunActions(CloudStorageFragment fragment, Runnable runnable, Runnable runnable1) {
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        // The two runnables are passed through unchanged, so their order and any null values reach
        // runActions as the caller supplied them.
        fragment.runActions(runnable, runnable1);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Resume path that, like setupViews, ends in restoreVideoPosition; the two methods differ only
     * in the Tracer calls that come before the restore.
     */
    private void onResumeRestore(View view) {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        // Same final step as setupViews, so both the first setup and a resume restore the video
        // position the same way.
        restoreVideoPosition();
    }

    /**
     * Requests the cloud storage URL through the presenter, keyed by the current home id. The
     * storageUrl argument does not take part in the request, so the home id alone decides what is
     * asked for.
     */
    private void loadCloudStorageUrl(String storageUrl) {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        // The home id is fetched at call time, so if the current home changes between two calls,
        // the second request uses the new id. Any return value of the presenter call is ignored
        // here.
        presenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Static reader for the package-private deviceId field; the field is read only at the return,
     * after all Tracer calls, so it reflects the value at exit.
     */
    static String getDeviceId(CloudStorageFragment fragment) {
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        // Returns null if no device id has been assigned yet, since String fields default to null.
        return fragment.deviceId;
    }

    /**
     * Dismisses the given dialog, with Tracer calls before and after. The dialog must be non-null;
     * a null one throws a NullPointerException at dismiss, after the first Tracer run, and the
     * later Tracer calls are then skipped.
     */
    private static void closeDialog(Dialog dialogContainer, View v) {
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        // This is the only call that acts on the dialog; everything before and after it is a
        // Tracer call.
        dialogContainer.dismiss();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
    }

    /**
     * Static reader for screenMode; the value is copied into a local first, so the returned code
     * is the one at entry.
     */
    static int getScreenMode(CloudStorageFragment fragment) {
        int mode = fragment.screenMode;
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        // Before any setScreenMode call this returns the SHORT mode code set by the field
        // initializer.
        return mode;
    }

    /**
     * Static and made only of Tracer calls, so it reaches no fragment field.
     */
    private static void bindView(View v) {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
    }

    /**
     * Stores the given code into the fragment and returns that same code, so a caller can assign
     * and use it in one expression; for example, setScreenMode(f, 2) leaves f.screenMode at 2 and
     * returns 2.
     */
    static int setScreenMode(CloudStorageFragment fragment, int screenMode) {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        // No range check is made: any int, including one that matches no ScreenMode code, is
        // stored and later returned by getScreenMode.
        fragment.screenMode = screenMode;
        return screenMode;
    }

    /**
     * Dismisses the given dialog directly, with no Tracer calls. The dialog must be non-null.
     */
    private static void dismissDialog(Dialog dialogContainer, View v) {
        dialogContainer.dismiss();
    }

    /**
     * Static reader for the animator field; it reads the field first and then returns it
     * unchanged, possibly null.
     */
    static ImageAnimator getAnimator(CloudStorageFragment fragment) {
        ImageAnimator imageAnimator = fragment.animator;
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        return imageAnimator;
    }

    /**
     * Instance method, unlike the static dialog helpers, because it calls showConfirmDialog on
     * this fragment. It does not call dismiss itself, so whether the dialog closes depends
     * entirely on showConfirmDialog.
     */
    private void confirmAndDismiss(Dialog dialogContainer, View v) {
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        // The dialog is passed on as received, so a null dialog reaches showConfirmDialog
        // unchanged.
        showConfirmDialog(dialogContainer);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
    }
}
