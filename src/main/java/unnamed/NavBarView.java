/*
 * Drives a tab bar. createView() inflates the root layout, and setTabViews() must follow it,
 * because setTabViews() looks up the tab container and divider inside that root and adds each tab
 * view with equal weight. The styling calls setBackgroundColor() and setDividerStyle() do nothing
 * until setTabViews() has run. selectTab() marks one selectable view as selected and keeps the
 * current index so that a repeated selection is skipped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.smart.api.tab.bar.INavBar;

import java.util.List;

public class NavBarView implements INavBar {

    private View rootView;

    private ViewGroup tabContainer;

    private View divider;

    private List<View> tabViews;

    private List<View> selectableViews;

    /**
     * -1 means nothing is selected yet, so the first valid selectTab() call always applies.
     */
    private int selectedIndex=-1;

    @Override
    public void setBackgroundColor(int color) {
        if (tabContainer!=null) {
            tabContainer.setBackgroundColor(color);
        }
    }

    @Override
    public void setDividerStyle(int color, int height) {
        if (divider!=null) {
            divider.setBackgroundColor(color);
            // This relies on layout params set when the divider was inflated.
            ViewGroup.LayoutParams layoutParams=divider.getLayoutParams();
            layoutParams.height=height;
            divider.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        rootView=View.inflate(context, LayoutIds3.nav_bar,parent);
        return rootView;
    }

    @Override
    public void setTabViews(List<View> views, List<View> list) {
        tabViews=views;
        selectableViews=list;
        tabContainer=(LinearLayout) rootView.findViewById(ViewIds3.tab_container);
        for (View tabView:tabViews) {
            // Zero width with weight 1 splits the container width evenly across the tabs.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight=1;
            tabContainer.addView(tabView, layoutParams);
        }
        divider=rootView.findViewById(ViewIds3.divider);
    }

    @Override
    public void setOnTabClickListener(View.OnClickListener listener) {
        for (View item:tabViews) {
            item.setOnClickListener(listener);
        }
    }

    @Override
    public void selectTab(int position, boolean immediately) {
        int itemCount=selectableViews.size();
        // With no selectable views, the selection state is left unchanged.
        if (itemCount<=0) {
            return;
        }
        // Clamp the position into the valid range
        if (position<0) {
            position=0;
        } else if (position>=itemCount) {
            position=itemCount-1;
        }
        // Example: with 3 items, position 5 clamps to 2, and if 2 is already selected nothing is
        // redrawn.
        if (selectedIndex==position) {
            return;
        }
        selectedIndex=position;
        // Every view is updated so that the previously selected one is cleared.
        for (int i=0;i<itemCount;i++) {
            selectableViews.get(i).setSelected(i==selectedIndex);
        }
    }
}
