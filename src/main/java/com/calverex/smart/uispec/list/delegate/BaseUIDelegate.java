/*
 * One row type of a UI spec list. A subclass claims its beans (isForViewType), names the layout
 * to inflate, wraps the inflated view in its holder and binds a bean to it; the operator, if any,
 * runs once on every holder it creates. The list adapter reaches a delegate through the public
 * handles/createHolder/bind.
 */
package com.calverex.smart.uispec.list.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.operate.IOperator;

public abstract class BaseUIDelegate {
    protected final Context mContext;

    public BaseUIDelegate(Context context) {
        this.mContext = context;
    }

    protected abstract int getLayoutId();

    protected abstract boolean isForViewType(IUIItemBean bean);

    protected abstract RecyclerView.ViewHolder createViewHolder(View view);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, IUIItemBean bean);

    protected IOperator getOperator() {
        return null;
    }

    public final boolean handles(IUIItemBean bean) {
        return isForViewType(bean);
    }

    @SuppressWarnings("unchecked")
    public final RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        RecyclerView.ViewHolder holder = createViewHolder(view);
        IOperator operator = getOperator();
        if (operator != null) {
            operator.operate(holder);
        }
        return holder;
    }

    public final void bind(RecyclerView.ViewHolder holder, IUIItemBean bean) {
        onBindViewHolder(holder, bean);
    }
}
