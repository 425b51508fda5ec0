/*
 * A list that an adapter shows: it tells the adapter bound to it of its changes.
 */
package com.calverex.smart.home.adv.api;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface SimpleList<T> {
    void bindAdapter(RecyclerView.Adapter<?> adapter);

    T getItem(int position);

    int getItemCount();

    List<T> getList();
}
