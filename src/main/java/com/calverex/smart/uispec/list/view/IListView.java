/*
 * A list of a UI spec screen: set up once with its RecyclerView and row delegates, then fed beans.
 */
package com.calverex.smart.uispec.list.view;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.List;

public interface IListView {
    void setupAdapter(RecyclerView listView, List<BaseUIDelegate> delegates);

    void setupWithLayoutManager(RecyclerView listView, List<BaseUIDelegate> delegates,
                                RecyclerView.LayoutManager layoutManager);

    void updateItems(List<IUIItemBean> beans);
}
