/*
 * View ids inside the app's tab widgets: ThingTabs' row of tab cells and each cell's title view,
 * and the parts of a vertical pager tab (title, icon font, icon image and its container,
 * indicator).
 */
package unnamed;

public final class WidgetIds {
    public static final int tabContainer = R.id.tab_container;
    public static final int tabContent = R.id.tab_content;
    public static final int tab_title = R.id.tab_title;
    public static final int tab_icon_font = R.id.tab_icon_font;
    public static final int tab_icon_image = R.id.tab_icon_image;
    public static final int tab_icon_container = R.id.tab_icon_container;
    public static final int tab_indicator = R.id.tab_indicator;

    private WidgetIds() {
    }
}
