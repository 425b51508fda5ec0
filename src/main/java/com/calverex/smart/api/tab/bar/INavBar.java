/*
 * The bottom navigation bar of the home screen: it makes its view, takes the tab views, and
 * selects, colours and listens to them.
 */
package com.calverex.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface INavBar {
    /** Selects the tab at position, with or without animation. */
    void selectTab(int position, boolean immediately);

    /** Sets the bar's background colour. */
    void setBackgroundColor(int color);

    /** Sets the divider's colour and height. */
    void setDividerStyle(int color, int height);

    /** Makes the bar's view inside the given parent. */
    View createView(Context context, ViewGroup parent);

    /** Takes the tab views and those of them that can be selected. */
    void setTabViews(List<View> views, List<View> selectableViews);

    /** Sets the listener told when a tab is clicked. */
    void setOnTabClickListener(View.OnClickListener listener);
}
