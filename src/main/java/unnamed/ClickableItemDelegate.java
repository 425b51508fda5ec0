/*
 * Plugs one clickable list-item type into the BaseUIDelegate framework. isForViewType accepts an
 * item only when it is a ClickableItemBean, createViewHolder builds a ClickableItemViewHolder around
 * the given view, and onBindViewHolder casts the holder and item back to those concrete types and
 * hands them to bindData, which passes the item to the holder's bind. The clickHandler field is
 * shared by getOperator, which returns the IOperator the handler gives, and by
 * setOnTextItemClickListener, which forwards the listener to it. onBindViewHolder's casts assume
 * the item was accepted by isForViewType and the holder came from createViewHolder; anything else
 * throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble;

/**
 * Not final, so subclasses can replace createViewHolder or bindData; onBindViewHolder routes
 * through bindData rather than binding directly.
 */
public class ClickableItemDelegate extends BaseUIDelegate {

    /**
     * One handler per delegate instance, created with the object and never reassigned in this
     * class; getOperator and setOnTextItemClickListener both call into this same object, so any
     * state it keeps between calls is seen by both.
     */
    private IClickAble clickHandler = new ClickableHandler();

    /**
     * The context goes straight to BaseUIDelegate; this class keeps no reference of its own to it.
     */
    public ClickableItemDelegate(Context context) {
        super(context);
    }

    /**
     * Returns the result of clickHandler.getOperator() unchanged, which may be null as the annotation
     * allows; nothing here caches it, so every call asks the handler again.
     */
    @Override
    @Nullable
    protected IOperator getOperator() {
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        // The only use of the handler's operator in this class; the value is held in a local and returned as is after
        // the LegacyUtils calls below.
        IOperator operator = clickHandler.getOperator();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        return operator;
    }

    /**
     * Claims an item purely by runtime type: instanceof is false for null, so a null item is never
     * claimed, while any subclass of ClickableItemBean is claimed as well.
     */
    @Override
    protected boolean isForViewType(IUIItemBean item) {
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        // The type check is stored before the following LegacyUtils calls and returned unchanged
        // by them.
        boolean ret = item instanceof ClickableItemBean;
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        return ret;
    }

    /**
     * An override must return a ClickableItemViewHolder, and onBindViewHolder later casts the
     * holder it receives back to that type.
     */
    @Override
    protected ClickableItemViewHolder createViewHolder(View view) {
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        // A new holder is built on every call; the delegate neither caches nor reuses holders.
        ClickableItemViewHolder viewHolder = new ClickableItemViewHolder(view);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.clickableItem;
    }


    /**
     * Casts without checking: it relies on the item having passed isForViewType and the holder
     * having come from createViewHolder, otherwise a ClassCastException is thrown before bindData
     * runs. Binding happens first, and the LegacyUtils calls that follow run only after bindData
     * returns normally.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, IUIItemBean item) {
        bindData((ClickableItemViewHolder) viewHolder, (ClickableItemBean) item);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
    }


    /**
     * The listener is handed only to clickHandler.setOnTextItemClickListener(); this class keeps no copy of it, so whatever
     * happens on a click is decided by the handler.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener clickListener) {
        clickHandler.setOnTextItemClickListener(clickListener);
    }

    /**
     * Binding hook called from onBindViewHolder with arguments that are already cast; the only
     * binding step here is holder.bind(item), made last. An override replaces this call, so it must call holder.bind
     * itself if that binding is still wanted.
     */
    protected void bindData(ClickableItemViewHolder holder, ClickableItemBean item) {
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        LegacyUtils.tickBy(0);
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        // Reached only after all the preceding calls return; a null holder passed in by a direct
        // call throws NullPointerException here.
        holder.bind(item);
    }

}
