/*
 * Base of the scroll checkers that tell a pull-to-refresh container whether its content view can
 * still scroll in a direction, and scroll it by an offset.
 */
package unnamed;

import android.view.View;

public abstract class ListViewScrollBase {
    protected final View view;

    protected ListViewScrollBase(View view) {
        this.view = view;
    }

    public abstract boolean canScrollHorizontally(int dx);

    public abstract boolean canScrollVertically(int dy);

    public abstract void scrollBy(int dx, int dy);
}
