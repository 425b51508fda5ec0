/*
 * View tag keys of the tab dot indicator: the dot kept on a tab cell, and the indicator state kept
 * on the tabs view.
 */
package unnamed;

public final class TagIds {
    public static final int dotView = R.id.tab_dot_view;
    public static final int indicatorState = R.id.tab_indicator_state;

    private TagIds() {
    }
}
