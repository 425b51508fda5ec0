/*
 * Binds a RecyclerView to an ItemBackgroundAdapter built from the given delegates, then feeds that
 * adapter item beans. A setup method must run before updateItems, because only setup assigns the
 * adapter field. setupWithLayoutManager calls setupAdapter first, so the view is stored before its
 * layout manager is set.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.view.IListView;

import java.util.List;

public class RecyclerListView implements IListView {

    private RecyclerView recyclerView;
    private ItemBackgroundAdapter adapter;

    @Override
    public void setupAdapter(RecyclerView listView, List<BaseUIDelegate> delegates) {
        this.recyclerView = listView;
        // Each setup call builds a fresh adapter, so items given to an earlier adapter are
        // dropped.
        this.adapter = new ItemBackgroundAdapter();
        adapter.setDelegates(delegates);
        recyclerView.setAdapter(adapter);
    }

    /**
     * init the listview
     *
     * @param listView  rv
     * @param delegates all delegates
     * @param layoutManager lm manager
     */
    @Override
    public void setupWithLayoutManager(RecyclerView listView, List<BaseUIDelegate> delegates, RecyclerView.LayoutManager layoutManager) {
        setupAdapter(listView,delegates);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void updateItems(List<IUIItemBean> beans) {
        adapter.setItems(beans);
    }
}
