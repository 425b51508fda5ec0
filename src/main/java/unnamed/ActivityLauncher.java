/*
 * Starts and closes screens with one of the app's transitions: 0 the system's own, 1 a fade,
 * 2 a slide from the side, 3 a rise from the bottom (opening a page over the current one) and
 * 4 a drop to the bottom (closing it again).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.R;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /** Plays the transition for the screen change that has just been asked for. */
    public static void applyTransition(Activity activity, int type) {
        switch (type) {
            case 1:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 2:
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case 3:
                activity.overridePendingTransition(R.anim.core_slide_in_bottom, R.anim.core_stay);
                break;
            case 4:
                activity.overridePendingTransition(R.anim.core_stay, R.anim.core_slide_out_bottom);
                break;
            default:
                break;
        }
    }

    /** Starts the screen; with finishCurrent the current one closes. */
    public static void startActivity(Activity activity, Intent intent, int type, boolean finishCurrent) {
        activity.startActivity(intent);
        applyTransition(activity, type);
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void launchActivity(Activity activity, Intent intent, int type, boolean finishCurrent) {
        startActivity(activity, intent, type, finishCurrent);
    }

    public static void openActivity(Activity activity, Intent intent, int type, boolean finishCurrent) {
        startActivity(activity, intent, type, finishCurrent);
    }

    /** Starts the screen, for a result when requestCode isn't 0 and the context is a screen. */
    public static void startActivity(Context context, Intent intent, int requestCode, int type, boolean finishCurrent) {
        if (!(context instanceof Activity)) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        Activity activity = (Activity) context;
        if (requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        applyTransition(activity, type);
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int type, boolean finishCurrent) {
        activity.startActivityForResult(intent, requestCode);
        applyTransition(activity, type);
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void finish(Activity activity, int type) {
        activity.finish();
        applyTransition(activity, type);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /** Closes the screen reporting success to the one that started it. */
    public static void finishWithResult(Activity activity, int type) {
        activity.setResult(Activity.RESULT_OK);
        finish(activity, type);
    }
}
