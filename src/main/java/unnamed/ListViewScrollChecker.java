/*
 * Answers whether a ListView can scroll further in a direction, judged from its visible children
 * and adapter count. It scrolls the list vertically through ListViewCompat and never scrolls
 * horizontally.
 */
package unnamed;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.widget.ListViewCompat;

public class ListViewScrollChecker extends ListViewScrollBase {

    private final ListView listView;

    public ListViewScrollChecker(@NonNull ListView listView) {
        super(listView);
        this.listView = listView;
    }

    /**
    * 水平滑动：ListView 不支持，始终返回 false
    */
    @Override
    public boolean canScrollHorizontally(int dy) {
    return false;
    }

    /**
    * 垂直滑动：列表能否再向 dy 方向滑动
    * dy > 0：向列表末尾滑；dy < 0：向列表开头滑
    */
    @Override
    public boolean canScrollVertically(int dy) {
    // An empty list has no children to inspect, so it cannot scroll either way.
    if (this.listView.getCount() == 0) {
        return false;
    }

    int listViewChildCount = this.listView.getChildCount();
    int firstPosition = this.listView.getFirstVisiblePosition();
    // This is one past the last visible adapter position. For example, with first=10 and 5
    // children it is 15, and with a count of 20 it is below 20, so there are more items below.
    int lastPosition = firstPosition + listViewChildCount;
    
    if (dy > 0) {
        // Even when the last item is in view, the list can still scroll if that item's bottom
        // extends past the list's height.
        if (lastPosition < this.listView.getCount() || this.listView.getChildAt(listViewChildCount - 1).getBottom() > this.listView.getHeight()) {
            return true;
        }
    } else if (dy < 0 && (firstPosition > 0 || this.listView.getChildAt(0).getTop() < 0)) {
            return true;
    }

    // This is also reached for dy == 0.
    return false;
    }

    /**
    * 按垂直偏移量 dy 滚动列表，水平偏移量 dx 忽略
    */
    @Override
    public void scrollBy(int dx, int dy) {
    ListViewCompat.scrollListBy(this.listView, dy);
    }

}
