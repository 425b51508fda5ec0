/*
 * Base of the camera lists: holds the items that a subclass binds, and counts them.
 */
package com.calverex.smart.camera.uiview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List mItems = new ArrayList();

    public void setItems(List items) {
        mItems = items;
    }

    public List getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
