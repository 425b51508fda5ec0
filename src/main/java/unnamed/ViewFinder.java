/*
 * Finds a view binding's child views by id, as the generated bindings of the app call it: the
 * lookup of androidx.viewbinding.ViewBindings.
 */
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewFinder {
    private ViewFinder() {
    }

    /** The first view below rootView, the root itself left out, that carries this id, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
