/*
 * The child views of a view group, in drawing order.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewChildren {
    private ViewChildren() {
    }

    public static List<View> children(ViewGroup group) {
        List<View> children = new ArrayList<>(group.getChildCount());
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }
}
