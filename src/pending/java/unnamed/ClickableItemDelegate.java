/*
 * Plugs one clickable list-item type into the BaseUIDelegate framework. h accepts an item only
 * when it is a ClickableItemBean, f builds a ClickableItemViewHolder around the given view through
 * createViewHolder, and j casts the holder and item back to those concrete types and hands them to
 * bindData, which passes the item to the holder's bind. The clickHandler field is shared by e,
 * which returns the IOperator its a() gives, and by setOnTextItemClickListener, which forwards the
 * listener to its b(). j's casts assume the item was accepted by h and the holder came from f;
 * anything else throws ClassCastException.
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
 * Not final, so subclasses can replace createViewHolder or bindData; f and j route through those
 * two protected hooks rather than building or binding directly.
 */
public class ClickableItemDelegate extends BaseUIDelegate {

    /**
     * One handler per delegate instance, created with the object and never reassigned in this
     * class; e and setOnTextItemClickListener both call into this same object, so any state it
     * keeps between calls is seen by both.
     */
    private IClickAble clickHandler = new ClickableHandler();

    /**
     * The context goes straight to BaseUIDelegate; this class keeps no reference of its own to it.
     */
    public ClickableItemDelegate(Context context) {
        super(context);
    }

    /**
     * Returns the result of clickHandler.a() unchanged, which may be null as the annotation
     * allows; nothing here caches it, so every call asks the handler again.
     */
    @Override
    @Nullable
    protected IOperator e() {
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
        // The only use of a() in this class; the value is held in a local and returned as is after
        // the LegacyUtils calls below.
        IOperator operator = clickHandler.a();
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
    protected boolean h(IUIItemBean item) {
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
     * Hook called by f; an override must return a ClickableItemViewHolder, and j later casts the
     * holder it receives back to that type.
     */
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

    protected int g() {
        throw new AbstractMethodError();
    }


    /**
     * Creates the holder for a row by delegating to createViewHolder, so a subclass override of
     * that hook takes effect here; the concrete holder is returned as a RecyclerView.ViewHolder.
     */
    @Override
    protected RecyclerView.ViewHolder f(View view) {
        LegacyUtils.tickBy(0);
        LegacyUtils.tick();
        ClickableItemViewHolder holder = createViewHolder(view);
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
        return holder;
    }

    /**
     * Casts without checking: it relies on the item having passed h and the holder having come
     * from f, otherwise a ClassCastException is thrown before bindData runs. Binding happens
     * first, and the LegacyUtils calls that follow run only after bindData returns normally.
     */
    @Override
    protected void j(RecyclerView.ViewHolder viewHolder, IUIItemBean item) {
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
     * The listener is handed only to clickHandler.b(); this class keeps no copy of it, so whatever
     * happens on a click is decided by the handler.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener clickListener) {
        clickHandler.b(clickListener);
    }

    /**
     * Binding hook called from j with arguments that are already cast; the only binding step here
     * is holder.bind(item), made last. An override replaces this call, so it must call holder.bind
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
