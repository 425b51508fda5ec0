/*
 * Base of the callback presenters: log writes one line naming the callback and its arguments under
 * the presenter's class name.
 */
package unnamed;

import com.calverex.smart.android.common.utils.L;

public abstract class AbstractCallbackPresenter {

    protected void log(String callback, String message) {
        L.i(getClass().getSimpleName(), callback + " " + message);
    }
}
