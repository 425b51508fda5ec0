/*
 * The RecyclerView adapter of a UI spec list: each bean is shown by the first delegate that claims
 * it (its index is the view type). setItems swaps in the new beans and tells the view what changed,
 * compared with ItemDiffCallback.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Each view type is the index of a delegate in the delegates list, so the delegates must be set
 * before any item is shown, and their order must stay the same while holders made from them are in
 * use.
 */
public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The beans on screen. getItemCount, getItemViewType and onBindViewHolder read this list, and
     * only setItems replaces its contents.
     */
    protected final List<IUIItemBean> items = new ArrayList<>();
    private final List<BaseUIDelegate> delegates = new ArrayList<>();
    private final ItemDiffCallback diffCallback = new ItemDiffCallback();

    /**
     * The order given here fixes each delegate's view type. The list is copied, so later changes
     * to the caller's list don't reach the adapter.
     */
    public void setDelegates(List<BaseUIDelegate> delegates) {
        this.delegates.clear();
        this.delegates.addAll(delegates);
    }

    public void setItems(List<IUIItemBean> beans) {
        // Both lists are copied before the swap. The diff then compares a fixed old list with a
        // fixed new one. A null beans argument counts as an empty list, so every old row is
        // removed.
        final List<IUIItemBean> old = new ArrayList<>(items);
        final List<IUIItemBean> next = beans == null ? new ArrayList<>() : new ArrayList<>(beans);
        // The diff runs on the calling thread. For example, old [A, B] and new [B, C] by id give a
        // removal of A and an insertion of C, and B is checked for changed content.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return next.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(old.get(oldPosition), next.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(old.get(oldPosition), next.get(newPosition));
            }
        });
        // The new beans go in before the updates are dispatched, so the binds those updates
        // trigger read the new list.
        items.clear();
        items.addAll(next);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        IUIItemBean bean = items.get(position);
        // The first delegate that claims the bean wins. If delegates 0 and 2 both handle it, its
        // type is 0. A bean that no delegate claims throws.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).handles(bean)) {
                return i;
            }
        }
        throw new IllegalStateException("no delegate for " + bean);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegates.get(viewType).createHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type picks the same delegate that created it.
        delegates.get(holder.getItemViewType()).bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
