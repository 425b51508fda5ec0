/*
 * Told when a fragment of the home page resumes (see AbsHomepageTriggerService).
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class FragmentCallback {
    public void onFragmentResumed(@NonNull Activity activity, @NonNull Fragment f) {
    }
}
